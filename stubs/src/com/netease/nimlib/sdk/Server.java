// Stand-in for the NetEase IM SDK and its server: one in-memory P2P IM service for the process.
package com.netease.nimlib.sdk;

import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.*;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.util.*;

/**
 * Keeps every account, message and recent-contact list in memory for the process in place of a
 * remote server: any non-empty account logs in with no token check, and messages go only to
 * accounts that have logged in before. A message reaches observers only when the sender writes to
 * itself, or when an observer registers while someone is logged in.
 */
class Server implements AuthService, MsgService, MsgServiceObserve, UserService {
    static final Server INSTANCE = new Server();

    // a stored message: custom attachment as toJson(false), image as its local path
    private static class Rec {
        String from, to, content, attach, path, url, uuid;
        MsgTypeEnum type;
        long time;
        boolean delivered;
    }

    private String me;
    private long clock;
    private MsgAttachmentParser parser;
    private final Set<String> accounts = new HashSet<>();
    private final List<Rec> store = new ArrayList<>();
    private final Map<String, Map<String, RecentContact>> recents = new HashMap<>();
    private final List<Observer<List<IMMessage>>> observers = new ArrayList<>();

    // answers on the caller's thread when the callback is set
    private static <T> AbortableFuture<T> answer(int code, T result) {
        return callback -> {
            if (code == 200) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        };
    }

    @Override
    public synchronized AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (TextUtils.isEmpty(info.getAccount())) {
            return answer(302, null);
        }
        me = info.getAccount();
        accounts.add(me);
        return answer(200, info);
    }

    @Override
    public synchronized void logout() {
        me = null;
    }

    @Override
    public synchronized void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public synchronized InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        String to = msg.getSessionId();
        if (me == null || !accounts.contains(to)) {
            msg.setStatus(MsgStatusEnum.fail);
            return answer(me == null ? 401 : 404, null);
        }
        Rec r = new Rec();
        r.from = me;
        r.to = to;
        r.type = msg.getMsgType();
        r.content = msg.getContent();
        r.uuid = UUID.randomUUID().toString();
        r.time = clock = Math.max(clock + 1, System.currentTimeMillis());
        MsgAttachment a = msg.getAttachment();
        if (a instanceof ImageAttachment) {
            r.path = ((ImageAttachment) a).getPath();
            // A missing image file is still stored, but it gets no url and stays untransferred.
            if (new File(r.path).exists()) {
                r.url = "file://" + r.path;
                ((ImageAttachment) a).setUrl(r.url);
                msg.setAttachStatus(AttachStatusEnum.transferred);
            }
        } else if (a != null) {
            r.attach = a.toJson(false);
        }
        store.add(r);
        msg.setUuid(r.uuid);
        msg.setTime(r.time);
        msg.setDirect(MsgDirectionEnum.Out);
        msg.setStatus(MsgStatusEnum.success);
        recent(me, to).setLast(r.content, r.time);
        RecentContact other = recent(to, me);
        other.setLast(r.content, r.time);
        other.setUnreadCount(other.getUnreadCount() + 1);
        // Messages to another account wait in the store until that account logs in and an observer
        // registers.
        if (to.equals(me) && !observers.isEmpty()) {
            deliver(observers);
        }
        return answer(200, null);
    }

    @Override
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list = new ArrayList<>(mine().values());
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return answer(200, list);
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        boolean old = direction == QueryDirectionEnum.QUERY_OLD;
        String other = anchor.getSessionId();
        List<Rec> found = new ArrayList<>();
        for (Rec r : store) {
            boolean talk = r.from.equals(me) && r.to.equals(other) || r.from.equals(other) && r.to.equals(me);
            if (talk && (old ? r.time < anchor.getTime() : r.time > anchor.getTime())) {
                found.add(r);
            }
        }
        // store is in time order: the nearest to the anchor are last (old) or first (new)
        int n = Math.min(limit, found.size());
        List<IMMessage> list = new ArrayList<>();
        for (Rec r : old ? found.subList(found.size() - n, found.size()) : found.subList(0, n)) {
            list.add(view(r));
        }
        if (!asc) {
            Collections.reverse(list);
        }
        return answer(200, list);
    }

    @Override
    public synchronized void updateRecentByMessage(IMMessage msg, boolean notify) {
        recent(me, msg.getSessionId()).setLast(msg.getContent(), msg.getTime());
    }

    @Override
    public synchronized void clearUnreadCount(String account, SessionTypeEnum type) {
        RecentContact recent = mine().get(account);
        if (recent != null) {
            recent.setUnreadCount(0);
        }
    }

    @Override
    public synchronized void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
            if (me != null) {
                deliver(Collections.singletonList(observer));
            }
        }
    }

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String account : accounts) {
            list.add(new NimUserInfo(account));
        }
        return answer(200, list);
    }

    private Map<String, RecentContact> mine() {
        return me == null ? new HashMap<>() : recents.computeIfAbsent(me, k -> new HashMap<>());
    }

    private RecentContact recent(String owner, String contact) {
        return recents.computeIfAbsent(owner, k -> new HashMap<>()).computeIfAbsent(contact, RecentContact::new);
    }

    // hands the messages the logged-in account has not had yet to these observers, a list each
    private void deliver(List<Observer<List<IMMessage>>> to) {
        List<Rec> pending = new ArrayList<>();
        for (Rec r : store) {
            if (!r.delivered && r.to.equals(me)) {
                r.delivered = true;
                pending.add(r);
            }
        }
        if (pending.isEmpty()) {
            return;
        }
        for (Observer<List<IMMessage>> o : to) {
            List<IMMessage> list = new ArrayList<>();
            for (Rec r : pending) {
                list.add(view(r));
            }
            o.onEvent(list);
        }
    }

    // the message as the logged-in account sees it
    private IMMessage view(Rec r) {
        boolean out = r.from.equals(me);
        MsgAttachment a = null;
        if (r.path != null) {
            ImageAttachment image = new ImageAttachment(r.path);
            image.setUrl(r.url);
            a = image;
        } else if (r.attach != null && parser != null) {
            a = parser.parse(r.attach);
        }
        IMMessage m = new IMMessage(out ? r.to : r.from, SessionTypeEnum.P2P, r.type, r.content, a);
        m.setUuid(r.uuid);
        m.setTime(r.time);
        m.setDirect(out ? MsgDirectionEnum.Out : MsgDirectionEnum.In);
        m.setStatus(MsgStatusEnum.success);
        if (r.url != null) {
            m.setAttachStatus(AttachStatusEnum.transferred);
        }
        return m;
    }
}
