/*
 * Process-wide access point for account operations, reached through provide(), that implements
 * AccessDataSource by handing each overridden call unchanged to an AccessService built in the
 * private constructor. Alongside the forwarding it keeps two pieces of shared state: a set of
 * special login-verify error codes that other code registers, removes and reads, and a list of
 * observers that are told when access data changes. Notification is not automatic; some caller has
 * to invoke notifyAccessObserver after a change for observers to hear of it.
 */
package com.eltator.gamesdk.data.source.access;

import com.eltator.gamesdk.internal.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccessRepository implements AccessDataSource {

    /**
     * provide() returns singleton.create(); of() is the factory handed to it, and the private
     * constructor leaves this as the only way to obtain an instance.
     */
    private static final Singleton<AccessRepository> singleton = new Singleton<AccessRepository>() {
        @Override
        public AccessRepository of() {
            return new AccessRepository();
        }
    };

    /**
     * A HashSet, so registering the same code twice keeps one entry and unregistering an absent
     * code does nothing.
     */
    private final Set<Integer> mLoginVerifySpecialErrorCode = new HashSet<>();

    /**
     * Fixed at construction; every data call below goes through it.
     */
    private final AccessDataSource remoteDataSource;

    private final List<AccessRepositoryObserver> observers = new ArrayList<>();
    /**
     * The contains check, using equals, keeps an observer from being registered twice and notified
     * twice.
     */
    public void addAccessObserver(AccessRepositoryObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }
    /**
     * Observers run in registration order on the calling thread; none may add or remove observers
     * inside onAccessChanged, since the for-each iterator over the ArrayList would then throw
     * ConcurrentModificationException.
     */
    public void notifyAccessObserver() {
        for (AccessRepositoryObserver observer : observers) {
            observer.onAccessChanged();
        }
    }
    /**
     * Removing an observer that was never added leaves the list unchanged.
     */
    public void removeAccessObserver(AccessRepositoryObserver observer) {
        observers.remove(observer);
    }


    public interface AccessRepositoryObserver{
        void onAccessChanged();
    }

    private AccessRepository() {
        remoteDataSource = new AccessService();
    }

    public static AccessRepository provide() {
        return singleton.create();
    }

    /**
     * Returns the live set itself, so callers see later registrations and any change they make
     * affects this repository.
     */
    public Set<Integer> getLoginVerifySpecialErrorCode() {
        return mLoginVerifySpecialErrorCode;
    }

    public void registerLoginVerifySpecialErrorCode(int code) {
        mLoginVerifySpecialErrorCode.add(code);
    }

    /**
     * Set.remove takes an Object, so the int is boxed and the matching value is removed.
     */
    public void unRegisterLoginVerifySpecialErrorCode(int code) {
        mLoginVerifySpecialErrorCode.remove(code);
    }

    /**
     * Each override from here on passes its arguments and callback straight to the remote source,
     * adding no checks, caching or callback wrapping.
     */
    @Override
    public void loadLoginInfoData(String sessionId, Contract.LoginCallback callback) {
        remoteDataSource.loadLoginInfoData(sessionId, callback);
    }

    @Override
    public void loadDeviceAccount(Contract.GetDeviceAccountCallback callback) {
        remoteDataSource.loadDeviceAccount(callback);
    }

    @Override
    public void loadRandomAccount(Contract.GetAccessCallback callback) {
        remoteDataSource.loadRandomAccount(callback);
    }

    @Override
    public void loginByAccount(String username, String password, Contract.LoginCallback callback) {
        remoteDataSource.loginByAccount(username, password, callback);
    }

    /**
     * Same account login with an extra parameter map, passed along as is.
     */
    @Override
    public void loginByAccount(String username, String password, HashMap<String, String> loginParams, Contract.LoginCallback callback) {
        remoteDataSource.loginByAccount(username, password, loginParams, callback);
    }

    @Override
    public void loginByOnceLogin(String processId, String token, String authcode, Contract.LoginCallback callback) {
        remoteDataSource.loginByOnceLogin(processId, token, authcode, callback);
    }

    @Override
    public void loginByPhone(String phone, String code, Contract.LoginCallback callback) {
        remoteDataSource.loginByPhone(phone, code, callback);
    }

    @Override
    public void loginConfirm(String username, String sessionId, Contract.OnLoginConfirmCallback callback) {
        remoteDataSource.loginConfirm(username, sessionId, callback);
    }

    @Override
    public void loginChannelConfirm(String openid, String accessToken,
                                    String extension, Contract.OnLoginConfirmCallback callback) {
        remoteDataSource.loginChannelConfirm(openid, accessToken, extension, callback);
    }

    @Override
    public void loginErrorSendVerifyCode(String username, Contract.OnCommonCallback callback) {
        remoteDataSource.loginErrorSendVerifyCode(username, callback);
    }

    @Override
    public void register(String username, String password, Contract.RegisterCallback callback) {
        remoteDataSource.register(username, password, callback);
    }

    @Override
    public void resetPassword(String sessionId, String password, Contract.OnCommonCallback callback) {
        remoteDataSource.resetPassword(sessionId, password, callback);
    }

    @Override
    public void resetSendCode(String username, Contract.OnCommonCallback callback) {
        remoteDataSource.resetSendCode(username, callback);
    }

    @Override
    public void resetVerifyCode(String code, String sessionId, Contract.OnCommonCallback callback) {
        remoteDataSource.resetVerifyCode(code, sessionId, callback);
    }

    @Override
    public void deleteAccount(String uid, String sessionId, Contract.OnCommonCallback callback) {
        remoteDataSource.deleteAccount(uid, sessionId, callback);
    }

    /**
     * Longer form of account deletion that also carries an ID card number and real name.
     */
    @Override
    public void deleteAccount(String uid, String sessionId, String idCard, String realname, Contract.OnCommonCallback callback) {
        remoteDataSource.deleteAccount(uid, sessionId, idCard, realname, callback);
    }

    @Override
    public void modifyPassword(String username, String oldPassword, String newPassword, Contract.OnCommonCallback callback) {
        remoteDataSource.modifyPassword(username, oldPassword, newPassword, callback);
    }

    @Override
    public void filterAccountList(String userList, Contract.OnAccountFilterCallback callback) {
        remoteDataSource.filterAccountList(userList, callback);
    }

    /**
     * Sends ID card and real name, with the result reported through the FCM callback.
     */
    @Override
    public void accountFcm(String idCard, String realName, Contract.OnFcmCallback callback) {
        remoteDataSource.accountFcm(idCard, realName, callback);
    }

    /**
     * The type string and parameter map go through unchanged; this class does not interpret them.
     */
    @Override
    public void thirdLogin(String mtype, HashMap<String, String> loginParams, Contract.LoginCallback callback) {
        remoteDataSource.thirdLogin(mtype, loginParams, callback);
    }

    @Override
    public void weChatLogin(String weChatAppId, String code, Contract.LoginCallback callback) {
        remoteDataSource.weChatLogin(weChatAppId, code, callback);
    }

    @Override
    public void sdkLogout(String sessionId, Contract.OnCommonCallback callback) {
        remoteDataSource.sdkLogout(sessionId, callback);
    }

    @Override
    public void bingPhone(String username, String phone, Contract.OnBindPhoneCallback callback) {
        remoteDataSource.bingPhone(username, phone, callback);
    }


    /**
     * Checks whether the given account has a phone; the answer comes only through the callback.
     */
    @Override
    public void checkAccountHasPhone(String account, Contract.OnCheckAccountHasPhone callback) {
        remoteDataSource.checkAccountHasPhone(account, callback);
    }

    /**
     * Carries both current and new credentials; any validation happens past this class.
     */
    @Override
    public void accountUpgrade(String username, String uid, String newUsername, String newPassword, Contract.OnCommonCallback callback) {
        remoteDataSource.accountUpgrade(username, uid, newUsername, newPassword, callback);
    }

}
