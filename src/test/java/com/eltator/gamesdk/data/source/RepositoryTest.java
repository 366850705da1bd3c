package com.eltator.gamesdk.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BackupDomainUrlBean;
import com.eltator.gamesdk.net.model.FastRegisterBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.RegisterBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.utils.ContextHolder;
import com.eltator.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        ContextHolder.init(RuntimeEnvironment.getApplication());
        // the request ids that the SDK's common parameters carry
        TwHttpUtils.getInstance().setOnCommonParamsListener(new TwHttpUtils.OnCommonParamsListener() {
            @Override
            public Map<String, String> getCommonParams(boolean devInfo) {
                Map<String, String> params = new IdentityHashMap<>();
                // Hashing the nanosecond clock gives each request its own id; devInfo is not used.
                params.put("request_id", MD5.getMD5String("key" + System.nanoTime()));
                return params;
            }
        });
        server = new SdkServer(SdkServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        // BaseService holds the domains statically, so they are cleared before the next test.
        BaseService.setBackupDomains(null);
        server.stop();
    }

    /**
     * This is the same polling as StartTest.idleUntil: up to 500 rounds of main-looper work, each
     * followed by a 20 ms sleep. Only a non-null value ends it, so callbacks must store non-null
     * answers.
     */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer", result.get());
        return result.get();
    }

    @Test
    public void registeredAccountLogsInAndAWrongPasswordIsRefused() throws Exception {
        AtomicReference<RegisterBean> registered = new AtomicReference<>();
        AccessRepository.provide().register("alice01", "secret1", new Contract.RegisterCallback() {
            @Override
            public void onRegistered(RegisterBean registerBean) {
                registered.set(registerBean);
            }

            @Override
            public void onDataNotAvailable(int code, String msg, String requestId) {
                // An error answer fails the test with the server's message.
                throw new AssertionError(msg);
            }
        });
        assertEquals(0, await(registered).getErrorCode());

        AtomicReference<Object> login = new AtomicReference<>();
        // One callback serves both logins: success stores the bean and failure stores a "code
        // message" string, so await returns for either outcome.
        Contract.LoginCallback callback = new Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean info) {
                login.set(info);
            }

            @Override
            public void onLoginFail(int code, String message, String userName, String password, String loginType) {
                login.set(code + " " + message);
            }
        };
        AccessRepository.provide().loginByAccount("alice01", "secret1", callback);
        // The cast throws if the login failed, since a String was stored in that case.
        LoginInfoBean info = (LoginInfoBean) await(login);
        assertEquals("alice01", info.getData().getUname());
        assertTrue(info.getData().getUid() > 0);

        // Reset so that the second await waits for the new answer instead of returning the first.
        login.set(null);
        AccessRepository.provide().loginByAccount("alice01", "wrong", callback);
        // The failure arrives as its code followed by the message.
        assertEquals("30050001 账号或密码错误", await(login));
    }

    @Test
    public void initBeforeComesThroughTheNativePathDecrypted() throws Exception {
        AtomicReference<InitBeforeBean> bean = new AtomicReference<>();
        BusinessRepository.provide().loadInitBeforeData(new com.eltator.gamesdk.data.source.business.Contract.GetInitBeforeDataCallBack() {
            @Override
            public void onInitBeforeDataLoad(InitBeforeBean initBean) {
                bean.set(initBean);
            }

            @Override
            public void onDataNotAvailable(int code, String msg, String requestId) {
                throw new AssertionError(code + " " + msg);
            }
        });
        InitBeforeBean answer = await(bean);
        assertEquals(1, answer.getData().getUserOnceDetail().getWinSwitch());
        assertEquals(2, answer.getData().getUserOnceDetail().getKeyword().size());
    }

    @Test
    public void aRequestWhoseHostFailsGoesToTheNextDomain() throws Exception {
        server.setBackupDomains(Collections.singletonList("http://localhost"));
        AtomicReference<BackupDomainUrlBean> domains = new AtomicReference<>();
        BusinessRepository.provide().loadDomainData(new com.eltator.gamesdk.data.source.business.Contract.GetDomainDataCallBack() {
            @Override
            public void onLoadDomainDataSuccess(BackupDomainUrlBean urlBean) {
                domains.set(urlBean);
            }

            @Override
            public void onDataNotAvailable(int code, String msg, String requestId) {
                throw new AssertionError(code + " " + msg);
            }
        });
        // From here on, the SDK uses the loaded list as its backup domains.
        BaseService.setBackupDomains(await(domains).getData());

        server.failHost("127.0.0.1");
        AtomicReference<FastRegisterBean> account = new AtomicReference<>();
        AccessRepository.provide().loadRandomAccount(new Contract.GetAccessCallback() {
            @Override
            public void onRandomAccessLoaded(FastRegisterBean accessBean) {
                account.set(accessBean);
            }

            @Override
            public void onDataNotAvailable(int code, String msg, String requestId) {
                throw new AssertionError(code + " " + msg);
            }
        });
        assertTrue(await(account).getData().getUname().startsWith("tw"));
    }
}
