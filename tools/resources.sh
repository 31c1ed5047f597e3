#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs, puts their classes on the class path (target/classes), makes R
# for the app and each library package with Debian's aapt, the resources file that Robolectric loads, and
# Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
mkdir -p $out/classes/com/android/tools $out/generated-sources/r
res=() pkgs=()
for file in $out/aars/*.aar; do
    aar=${file%.aar}
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d $out/classes
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $out/generated-sources/r -F $out/resources.ap_
cat > $out/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=com.tmsf.zhuhaiyoufang
PROPS
