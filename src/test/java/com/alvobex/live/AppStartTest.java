package com.alvobex.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alvobex.live.main.presentation.view.activity.MainActivity;
import com.alvobex.xpageconfigservice.XpageConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import component.toolkit.utils.App;
import service.interfaces.ServiceTransfer;

/** The app's start (issue A1-A4): from the launcher, as the host starts it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartTest {

    @Test
    public void startRunsTheDelegateChainAndRegistersRoutes() {
        AppHost host = AppHost.start();
        // The App singleton must hold the same application object the host started, not just some
        // application.
        assertEquals(host.app, App.getInstance().app);
        assertNotNull(ServiceTransfer.$().getBaseApi());
        Postcard main = ARouter.getInstance().build("/root/page");
        // completion fills in the postcard's destination from the route table, so the assertion
        // below passes only if startup registered this route.
        LogisticsCenter.completion(main);
        assertEquals(MainActivity.class, main.getDestination());
    }

    @Test
    public void remoteConfigIsDownloadedAndReadByKey() {
        AppHost host = AppHost.start();
        // The config arrives asynchronously, so the test waits on the host's clock until the key
        // reads non-empty; reading it at once could still give the empty default.
        host.until(() -> !XpageConfig.INSTANCE.getString2("dszbk_android_doushen_course_config").isEmpty());
        String course = XpageConfig.INSTANCE.getString2("dszbk_android_doushen_course_config");
        assertTrue(course, course.contains(host.backend.baseUrl() + "fe/course"));
        // a key whose file did not change is not sent
        assertEquals("", XpageConfig.INSTANCE.getString2("dszbk_android_deflector_config"));
    }

}
