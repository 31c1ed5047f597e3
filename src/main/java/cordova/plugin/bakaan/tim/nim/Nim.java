/*
 * Bridges Cordova calls to the NIM instant-messaging SDK. init must run first because send, read,
 * loadSessionlist and loadSession use msgService without a null check. login subscribes
 * messageObserver, which pushes incoming messages to JavaScript through
 * Tim.MessageListenerCallback. Order matters between calls: loadSessionlist caches recents for
 * loadSession, and loadSession caches currentSession for read. Every message, whether sent,
 * received or queried, is flattened into one JSON shape by RecentContact2JSONObject.
 */
package cordova.plugin.bakaan.tim.nim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.tmsf.zhuhaiyoufang.MainActivity;
import com.tmsf.zhuhaiyoufang.R;

import cordova.plugin.bakaan.tim.Tim;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Nim {
    /**
     * Subscribed only after a successful login; it turns each batch of received messages into one
     * JavaScript call.
     */
    private Observer<List<IMMessage>> messageObserver;
    private Context mContext;
    private MsgService msgService;
    private AbortableFuture<LoginInfo> loginRequest;
    private static final String TAG = "nim";
    public Nim() {

        // The constructor only builds the observer; nothing is subscribed yet.
        messageObserver = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> message) {
                if (message != null) {
                    JSONObject jsonData = new JSONObject();
                    JSONArray jsonMessages = new JSONArray();
                    // Each message is converted without a recent contact, so its unRead is 0. The
                    // iterator then removes it, which leaves the list the SDK delivered empty.
                    for(Iterator<IMMessage> iterator = message.iterator();iterator.hasNext();){
                        IMMessage imMessage = iterator.next();
                        Log.d(TAG, "message type ------------->" + imMessage.getMsgType() + "____________ message content ----------->" + imMessage.getContent());
                        jsonMessages.put(RecentContact2JSONObject(null,imMessage));
                        iterator.remove();
                    }
                    try{
                    jsonData.put("msgs",jsonMessages);}catch (JSONException e){
                        e.printStackTrace();
                    }
                    // The payload {"msgs":[...]} is inlined as a JavaScript literal, and the
                    // evaluation is posted to the UI thread because the Android WebView must be
                    // accessed from that thread.
                    final String js = String.format("Tim.MessageListenerCallback(%s);", jsonData);
                    Tim.cordovaActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Tim.instance.webView.getEngine().evaluateJavascript(js, null);
                        }
                    });
                }
            }
        };
    }

    /**
     * Also stores the context that isMainProcess checks.
     */
    public void init(Context context, final CallbackContext callbackContext) {
        this.mContext = context;

        if (msgService == null) {
            msgService = NIMClient.getService(MsgService.class);
        }

        // The custom parser is registered only in the main process, so other processes of the app
        // don't decode custom attachments through CustomAttachParser.
        if (NIMUtil.isMainProcess(mContext)) {
            //注册自定义消息附件解析器。解析自定义消息用到
            Log.d(TAG, "MyApp nimclient custom parser start --------------------------------------------");
            msgService.registerCustomAttachmentParser(new CustomAttachParser());
            Log.d(TAG, "MyApp nimclient custom parser end --------------------------------------------");
        }

        sendNoResultPluginResult(callbackContext);
    }

    /**
     * Expects args[0] such as {"identifier":"user1"}; that value is passed as both the account and
     * the token of LoginInfo.
     */
    public void login(final CordovaArgs cordovaArgs, final CallbackContext callbackContext) {
        try {
            JSONObject jsonObject = cordovaArgs.getJSONObject(0);
            String account = jsonObject.getString("identifier");
            Log.d(TAG, "account-------->" + account);

            NIMClient.getService(AuthService.class).login(new LoginInfo(account, account))
                    .setCallback(new RequestCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo param) {
                    Log.d(TAG, TAG + " ---------------> " + "login" + "---------------->" + "onSuccess" + "------------>"+param.toString());
                    // Passing true registers the observer. Because this runs on each successful
                    // login, received messages reach JavaScript only after a login.
                    NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
                    sendNoResultPluginResult(callbackContext);
                }

                @Override
                public void onFailed(int code) {
                    Log.d(TAG, TAG + " ---------------> " + "login" + "---------------->" + "onFailed" + "------------>"+code);
                    callbackContext.error("登录失败.");
                }

                @Override
                public void onException(Throwable exception) {
                    Log.d(TAG, TAG + " ---------------> " + "login" + "---------------->" + "onException" + "------------>");
                    callbackContext.error("登录失败.");
                    exception.printStackTrace();
                }
            });
        }catch (JSONException e) {
            // Reached when args[0] is not an object or has no identifier.
            e.printStackTrace();
            callbackContext.error("登录失败.数据异常.");
        }
    }

    /**
     * Reports success at once without waiting for the SDK, and leaves messageObserver registered.
     */
    public void logout(final CallbackContext callbackContext) {
        NIMClient.getService(AuthService.class).logout();
        sendNoResultPluginResult(callbackContext);
    }

    /**
     * args[0] carries msgtype, selto (the recipient account) and, depending on the type, imgurl or
     * msg. "img" builds an image message. The four house and community types parse msg as a JSON
     * string and store it whole as custom attachment data. Any other msgtype sends msg as plain
     * text.
     */
    public void send(final CordovaArgs cordovaArgs,final CallbackContext callbackContext) {
        try {
            IMMessage message;
            JSONObject jsonObject = cordovaArgs.getJSONObject(0);
            String msgtype = jsonObject.getString("msgtype");
            String account = jsonObject.getString("selto");
            String url = "";
            String msgcontent = "";
            if ("img".equals(msgtype)) {
                url = jsonObject.getString("imgurl");
                message = buildImageMessage(account, url);
            }

            else if ("property".equals(msgtype))
            {
                // Only the two named fields feed the preview text; for example, propertyname "A"
                // and propertyaddr "B" give "[新房]A B".
                com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("msg"));
                String text = data.getString("propertyname");
                String text2 = data.getString("propertyaddr");
                CustomAttachment attachment = new CustomAttachment(CustomAttachment.CUSTOMTYPE_PROPERTY);
                attachment.fromJson(data);
                message = buildCustomMessage(account,"[新房]" + text + " " + text2, attachment);
            }
            else if ("community".equals(msgtype))
            {
                com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("msg"));
                String text = data.getString("communityname");
                CustomAttachment attachment = new CustomAttachment(CustomAttachment.CUSTOMTYPE_COMMUNITY);
                attachment.fromJson(data);
                message = buildCustomMessage(account,"[小区]" + text, attachment);
            }
            else if ("sellhouse".equals(msgtype))
            {
                com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("msg"));
                // Java string concatenation shows a missing field as the text "null", so a missing
                // fymc gives a preview such as "住宅 null".
                String text = data.getString("fwytvalue");
                String text2 = data.getString("fymc");
                CustomAttachment attachment = new CustomAttachment(CustomAttachment.CUSTOMTYPE_SELLHOUSE);
                attachment.fromJson(data);
                message = buildCustomMessage(account,text + " " + text2, attachment);
            }
            else if ("renthouse".equals(msgtype))
            {
                com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("msg"));
                String text = data.getString("czfsValue");
                String text2 = data.getString("fymc");
                CustomAttachment attachment = new CustomAttachment(CustomAttachment.CUSTOMTYPE_RENTHOUSE);
                attachment.fromJson(data);
                message = buildCustomMessage(account,text + " " + text2, attachment);
            }else{
                msgcontent = jsonObject.getString("msg");
                message = buildTextMessage(account, msgcontent);
            }

            // The call returns before delivery; success or error reaches the caller through the
            // callback attached below.
            InvocationFuture<Void> response = msgService.sendMessage(message, false);

            Log.d("message============","message=" + message);
            Log.d(TAG, TAG + " ---------------> " + "message" + "---------------->" + "start" + "------------>"+"imgurl=" + url);
            Log.d(TAG, TAG + " ---------------> " + "message" + "---------------->" + "start" + "------------>"+ "msgcontent=" + msgcontent);
            // Copied into a final local so the anonymous callback can capture it.
            final IMMessage message2 = message;
            response.setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    Log.d(TAG, TAG + " ---------------> " + "message" + "---------------->" + "onSuccess" + "------------>");
                    // The sent message is returned in the same JSON shape as received ones, with
                    // unRead 0.
                    JSONObject bean = RecentContact2JSONObject(null,message2);
                    callbackContext.success(bean);
                }

                @Override
                public void onFailed(int code) {
                    Log.d(TAG, TAG + " ---------------> " + "message" + "---------------->" + "onFailed" + "------------>"+code);
                    callbackContext.error("该账号不存在.");
                }

                @Override
                public void onException(Throwable exception) {
                    Log.d(TAG, TAG + " ---------------> " + "message" + "---------------->" + "onException" + "------------>");
                    callbackContext.error("发送消息异常.");
                    exception.printStackTrace();
                }
            });

        }catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error("发送消息异常.");
        }
    }

    /**
     * Works only for the session last opened by loadSession: currentSession must be non-empty, and
     * its first message's session id must equal args[0].sessionId.
     */
    public void read(final CordovaArgs cordovaArgs,final CallbackContext callbackContext) {
        try {
            JSONObject jsonObject = cordovaArgs.getJSONObject(0);
            String sessionId = jsonObject.getString("sessionId");

            if (currentSession != null && currentSession.size()>0 && sessionId.equals(currentSession.get(0).getSessionId())){
                // The recent contact is updated from the last element of the cached list, then the
                // unread count is cleared with the session type fixed to P2P.
                msgService.updateRecentByMessage(currentSession.get(currentSession.size()-1), true);
                msgService.clearUnreadCount(sessionId, SessionTypeEnum.P2P);
                Log.d(TAG, TAG + " ---------------> " + "read" + "---------------->" + "onSuccess" + "------------>");
                JSONObject bean = new JSONObject();
                callbackContext.success(bean);
            } else {
                // Error when no session has been loaded yet or a different one was loaded.
                callbackContext.error("读取失败.");
            }

        }catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error("读取失败.数据异常.");
        }

    }

    /**
     * Cache of the last queryRecentContacts result. loadSession searches it, so until
     * loadSessionlist has completed, loadSession answers with an empty array.
     */
    private List<RecentContact> recents;
    public void loadSessionlist(final CordovaArgs cordovaArgs,final CallbackContext callbackContext) {
        Log.d(TAG, TAG + " --------------->" + "loadSessionlist");

        // For each recent contact, fetches its single newest message. Once every query has
        // answered, it fetches user info for all contact ids to add avatars, then resolves with
        // the collected array.
        msgService.queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recentContacts, Throwable exception) {
                // recents参数即为最近联系人列表（最近会话列表）
                recents = recentContacts;
                if (!CommonUtil.isEmpty(recentContacts)) {

                    final JSONArray messageArray = new JSONArray();
                    // A one-element array gives the anonymous callbacks a shared counter they can
                    // increment; successes and failures are both counted.
                    final int[] answered = {0};
                    final List<String> accounts = new ArrayList<>();
                    for (int i = 0; i < recentContacts.size(); i++) {
                        final RecentContact recentContact = recentContacts.get(i);
                        accounts.add(recentContact.getContactId());
                        // An empty message timed Long.MAX_VALUE is an anchor newer than any stored
                        // message, so querying older messages with limit 1 yields the newest one.
                        IMMessage anchor = MessageBuilder.createEmptyMessage(recentContact.getContactId(), recentContact.getSessionType(), Long.MAX_VALUE);
                        Log.d(TAG, TAG + " --------------->" + "queryRecentContacts");
                        msgService.queryMessageListEx(anchor,  QueryDirectionEnum.QUERY_OLD, 1,false)
                                .setCallback(new RequestCallback<List<IMMessage>>() {
                                    @Override
                                    public void onSuccess(List<IMMessage> message) {
                                        Log.d(TAG, TAG + " --------------->" + "queryMessageListEx ------------>"+"success");
                                        if (!CommonUtil.isEmpty(message)) {
                                            Log.d(TAG, TAG + " --------------->" + "queryMessageListEx ------------>"+ message.get(0).getContent());
                                            JSONObject bean = RecentContact2JSONObject(recentContact,message.get(0));
                                            // Only non-empty results add a bean. Then the answer
                                            // is counted: with 3 contacts, the third reply,
                                            // whatever mix of success and failure, triggers the
                                            // avatar fetch. Array order therefore follows reply
                                            // order, not contact order.
                                            messageArray.put(bean);
                                        }
                                        // 每个联系人的查询都有了回音（没有消息或失败的也算）才取头像并回调
                                        if (++answered[0] == recentContacts.size()){
                                            //设置头像
                                            NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
                                                @Override
                                                public void onSuccess(List<NimUserInfo> userinfos) {
                                                    // Each user's account is matched against every
                                                    // bean's ConversationId to add "headimage"; beans
                                                    // with no match get no such key.
                                                    for(NimUserInfo userinfo: userinfos){
                                                        for(int j=0;j< messageArray.length();j++){
                                                            try {
                                                                JSONObject bean = messageArray.getJSONObject(j);
                                                                if ( bean.getString("ConversationId").equals(userinfo.getAccount()))
                                                                {
                                                                    bean.put("headimage",userinfo.getAvatar());
                                                                }
                                                            }catch (JSONException e){
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                    callbackContext.success(messageArray);
                                                }

                                                @Override
                                                public void onFailed(int i) {
                                                    // A failed avatar lookup still returns the messages,
                                                    // only without headimage.
                                                    callbackContext.success(messageArray);
                                                }

                                                @Override
                                                public void onException(Throwable throwable) {
                                                    callbackContext.success(messageArray);
                                                }

                                            });
                                        }
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        Log.d(TAG, TAG + " --------------->" + "queryRecentContacts ------------>"+"onFailed"+"---------->"+code);
                                        // Failures are routed through onSuccess(null) so they
                                        // still count toward the total; isEmpty(null) keeps them
                                        // from adding a bean.
                                        onSuccess(null);
                                    }

                                    @Override
                                    public void onException(Throwable exception) {
                                        Log.d(TAG, TAG + " --------------->" + "queryRecentContacts" + "------------>"+"onException");
                                        onSuccess(null);
                                    }
                                });
                    }
                }else{
                    // A null or empty contact list resolves with [] at once; recents has already
                    // been overwritten with it.
                    JSONArray messageArray = new JSONArray();
                    callbackContext.success(messageArray) ;
                }
            }
        });
    }

    /**
     * Messages of the session last loaded by loadSession, kept for read.
     */
    private List<IMMessage> currentSession;
    /**
     * Looks up args[0].selto in the cached recents and, on a match, queries up to 30 messages
     * older than a Long.MAX_VALUE anchor. Every non-matching or failing path resolves with an
     * empty array rather than an error.
     */
    public void loadSession(final CordovaArgs cordovaArgs,final CallbackContext callbackContext) {
        try {
            JSONObject jsonObject = cordovaArgs.getJSONObject(0);
            String sessionId = jsonObject.getString("selto");
            Log.d(TAG, TAG + " --------------->" + "loadSession"+"------------>"+"selto"+"------------>"+ sessionId);
            Log.d(TAG, TAG + " --------------->" + "loadSession"+"------------>"+"recents != null"+"------------>"+ (recents == null ? "null" : String.valueOf(recents.size())));
            if (recents != null){
                boolean isEmpty = true;
                for (int i = 0; i < recents.size(); i++) {
                    final RecentContact recentContact = recents.get(i);
                    Log.d(TAG, TAG + " --------------->" + "loadSession"+"------------>"+"recent"+"------------>"+ recentContact.getContent());
                    if (recentContact.getContactId().equals(sessionId))
                    {
                        isEmpty = false;


                        IMMessage anchor = MessageBuilder.createEmptyMessage(recentContact.getContactId(), recentContact.getSessionType(), Long.MAX_VALUE);
                        msgService.queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 30, true)
                                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                                    @Override
                                    public void onResult(int code, List<IMMessage> data, Throwable exception) {
                                        // A null result resolves with [] and leaves currentSession
                                        // as it was.
                                        if (data == null)
                                            callbackContext.success(new JSONArray());
                                        else {
                                            JSONArray jsonMessages = new JSONArray();
                                            currentSession = data;
                                            for (int i = 0; i < data.size(); i++) {
                                                IMMessage message = data.get(i);
                                                Log.d(TAG, TAG + " --------------->" + "loadSession" + "------------>" + "queryMessageListEx" + "------------>" + message.getContent());
                                                JSONObject bean = RecentContact2JSONObject(recentContact, message);
                                                if (bean != null) {
                                                    jsonMessages.put(bean);
                                                }
                                            }

                                            callbackContext.success(jsonMessages);
                                        }
                                    }
                                });
                    }
                    }
                // isEmpty stays true only when no recent contact matched. When one did, the answer
                // comes later from the asynchronous callback.
                if (isEmpty){
                    callbackContext.success(new JSONArray());
                }
            }else{
                callbackContext.success(new JSONArray());
            }
        }catch (JSONException e) {
            // Bad arguments are answered with success([]), not with an error.
            callbackContext.success(new JSONArray());
            e.printStackTrace();
        }
    }

    private IMMessage buildTextMessage(String account, String value) {
        return MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, value);
    }

    private IMMessage buildImageMessage(String account, String path) {
        String filePath = path.replaceAll("file:", "");
        filePath = filePath.replace("//","");
        String pathWithoutQuery = filePath;
        if (filePath.split("\\?").length > 1){
            pathWithoutQuery = filePath.split("\\?")[0];
        }
        File file = new File(pathWithoutQuery);
        Log.d("nim","nim ---------------> " + "message" + "---------------->" + "start" + "------------>"+"account=" + file.getName());
        return MessageBuilder.createImageMessage(account, SessionTypeEnum.P2P, file,file.getName());
    }

    /**
     * text becomes the message content used as the preview, while the attachment is serialised
     * through CustomAttachment.toJson.
     */
    private IMMessage buildCustomMessage(String account,String text,CustomAttachment attachment){
        return MessageBuilder.createCustomMessage(account,SessionTypeEnum.P2P,text,attachment);
    }

    private LoginInfo loginInfo() {
        return null;
    }

    /**
     * Static and independent of instance state. It puts SDK storage under the app cache dir plus
     * "/nim", and sets notifications to open MainActivity with a green LED at 1000 ms on and 1500
     * ms off.
     */
    public static SDKOptions initoptions(Context context) {

        // 配置 APP 保存图片/语音/文件/log等数据的目录
        String sdkPath = getAppCacheDir(context) + "/nim";
        SDKOptions options = new SDKOptions();
        options.appKey = "YOUR_NIM_APP_KEY";
        StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
        statusBarNotificationConfig.notificationEntrance = MainActivity.class;
        statusBarNotificationConfig.notificationSmallIconId = R.mipmap.icon;
        statusBarNotificationConfig.ledARGB = Color.GREEN;
        statusBarNotificationConfig.ledOnMs = 1000;
        statusBarNotificationConfig.ledOffMs = 1500;

        statusBarNotificationConfig.notificationSound = "android.resource://com.tmsf.zhuhaiyoufang/raw/msg";

        options.sdkStorageRootPath = sdkPath;
        options.preloadAttach = true;
        options.thumbnailSize = 340;
        // Every method returns null, so this provider supplies no user info, notifier name or
        // notifier avatar to the SDK.
        options.userInfoProvider = new UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String s) {
                return null;
            }

            @Override
            public String getDisplayNameForMessageNotifier(String s, String s1, SessionTypeEnum sessionTypeEnum) {
                return null;
            }

            @Override
            public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionTypeEnum, String s) {
                return null;
            }
        };
        return options;
    }

    /**
     * 消息Dto转为JSON（中转使用）
     *
     * @param msg     最近会话，可为空
     * @param message 消息
     */
    private JSONObject RecentContact2JSONObject(RecentContact msg, IMMessage message) {
        // Output shape: {ConverstaionType, ConversationId, MsgId, MsgSeq, Rand, time, isSelf,
        // Status, Sender, elements:[{Type, Content, ...}], unRead}. MsgId and MsgSeq both carry
        // the message UUID.
        JSONObject bean = new JSONObject();
        JSONArray elements = new JSONArray();
        try {
            JSONObject element = new JSONObject();
            element.put("Type", message.getMsgType());
            // Only text, custom and image messages set Content; any other type yields an element
            // holding Type alone.
            if ( message.getMsgType() == MsgTypeEnum.text)
                element.put("Content", message.getContent());
            else if(message.getMsgType() == MsgTypeEnum.custom)
            {
                element.put("Content", message.getContent());
                // desc defaults to an empty string and is replaced by the attachment's envelope,
                // e.g. {"data":{...},"type":1}. data and ext both carry the remote extension.
                element.put("desc","");
                element.put("data",message.getRemoteExtension());
                element.put("ext",message.getRemoteExtension());
                if (message.getAttachment() != null) {
                    element.put("desc", message.getAttachment().toJson(true));
                }
                Log.d("nim", "nim ---------------> " + "message" + "---------------->" + "RecentContact2JSONObject" + "------------>"+"attachment="+message.getAttachment());
            }
            else if (message.getMsgType() == MsgTypeEnum.image){
                String url = ((ImageAttachment)message.getAttachment()).getUrl();
                String imgurl = ((ImageAttachment)message.getAttachment()).getThumbUrl();
                // Content becomes an img tag with the thumbnail URL as src and the full URL as
                // bigImgUrl. A null full URL swaps the tag for a failure text.
                String html = String.format("<img src=\"%s\" bigImgUrl=\"%s\" />",imgurl,url);
                element.put("Content",html);
                Log.d("nim", "nim ---------------> " + "message" + "---------------->" + "RecentContact2JSONObject" + "------------>"+"imgurl="+imgurl);
                Log.d("nim", "nim ---------------> " + "message" + "---------------->" + "RecentContact2JSONObject" + "------------>"+"imgurl="+url);
                Log.d("nim", "nim ---------------> " + "message" + "---------------->" + "RecentContact2JSONObject" + "------------>"+"imgurl="+html);
                 if ( url == null){
                     element.put("Content","[图片加载失败]");
                 }
            }

            elements.put(element);

            bean.put("ConverstaionType", message.getSessionType());
            bean.put("ConversationId", message.getSessionId());
            bean.put("MsgId", message.getUuid());
            bean.put("MsgSeq", message.getUuid());
            // The current time modulo 1000 gives 0–999, so the value differs between calls for the
            // same message.
            bean.put("Rand", System.currentTimeMillis() % 1000);
            bean.put("time", message.getTime());
            // The direction value is subtracted from 1, so a value of 0 gives isSelf 1 and a value
            // of 1 gives 0.
            bean.put("isSelf", 1- message.getDirect().getValue());
            bean.put("Status", message.getStatus());
            bean.put("Sender", 0);
            bean.put("elements",elements);
            // Only loadSessionlist and loadSession pass a recent contact; the other paths get 0.
            bean.put("unRead", msg != null ? msg.getUnreadCount() : 0);

        }
        catch (JSONException e)
        {
            // The bean built so far is still returned.
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * 更新某一个会话窗口的最后一条消息内容，用于显示在会话列表上。
     *
     * @param messages 最新消息的列表
     * @param recent    recent对象
     */
    private void updateRecent(List<IMMessage> messages, RecentContact recent) {
        // Nothing happens unless the first message is strictly newer: with a recent time of 1000,
        // a message time of 1000 is skipped and 1001 updates the recent contact.
        if (CommonUtil.isEmpty(messages)) {
            return;
        }
        IMMessage message = messages.get(0);

        if (recent.getTime() >= message.getTime()) {
            return;
        }

        msgService.updateRecentByMessage(message, true);
    }


    /**
     * 原图是否存在，true表示存在并能使用
     */
    private boolean isOriginImageHasDownloaded(IMMessage item) {
        // 原始图片是否已下载
        boolean hasOriginImage = false;
        // Counts as downloaded only when the transfer status is transferred and the attachment has
        // a non-empty local path.
        if (item.getAttachStatus() == AttachStatusEnum.transferred) {
            ImageAttachment attachment = (ImageAttachment) item.getAttachment();
            String path = attachment.getPath();

            // 是否有下载过
            if (!TextUtils.isEmpty(path)) {
                hasOriginImage = true;
            }
        }
        return hasOriginImage;
    }

    private void sendNoResultPluginResult(CallbackContext callbackContext) {
        callbackContext.success("success");
    }
    /**
     * Prefers the canonical path of the external cache dir. When that dir is null,
     * canonicalisation throws, or the path is empty, it falls back to the external storage root
     * plus "/" plus the package name.
     */
    static String getAppCacheDir(Context context) {
        String storageRootPath = null;
        try {
            // SD卡应用扩展存储区(APP卸载后，该目录下被清除，用户也可以在设置界面中手动清除)
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                storageRootPath = externalCacheDir.getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // SD卡未挂载或异常情况 或 无SD卡的设备, 则获取内置存储区路径
        if (TextUtils.isEmpty(storageRootPath)) {
            storageRootPath = Environment.getExternalStorageDirectory() + "/" + context.getPackageName();
        }

        return storageRootPath;
    }
    }
