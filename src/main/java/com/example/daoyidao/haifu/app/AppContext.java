/*
 * Application subclass that acts as the process-wide hub: onCreate records the singleton and
 * application context, restores the logged-in user and personal profile from JSON in
 * SharedPreferences, starts the X5 web engine, creates the main-thread message handler and builds
 * the one OkHttp client wrapped in MyOkHttp. Other code reaches this state through getInstance,
 * getContext and getMyOkHttp, so these return null until onCreate has run. The user and profile
 * setters and logout methods keep the in-memory beans and their preference files in step.
 * MainHandler routes log lines and an id string posted through sendMessage to MainActivity's
 * views.
 */
package com.example.daoyidao.haifu.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.daoyidao.haifu.MainActivity;
import com.example.daoyidao.haifu.bean.PersonalProfileBean;
import com.example.daoyidao.haifu.bean.UserBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.StringUtils;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.tencent.smtt.sdk.QbSdk;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class AppContext extends Application {
    private static Context context;
    private static AppContext mInstance;
    /**
     * Set from outside; MainHandler drops messages while it is null.
     */
    public static MainActivity mActivity;
    private MyOkHttp mMyOkHttp;

    public UserBean.UserInfo userBean = null;
    public PersonalProfileBean bean = null;

    public static Context getContext() {
        return context;
    }

    /**
     * Returns the instance stored in onCreate; before that it is null.
     */
    public static synchronized AppContext getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        context = getApplicationContext();

        initUser();
        initPersonalProfile();
        initX5();

        // The handler is static and made once per process. Created here on the main thread, it is
        // bound to the main looper, so handleMessage runs on the UI thread whichever thread calls
        // sendMessage.
        if (handler == null) {
            handler = new MainHandler();
        }

        // Cookies are kept in memory and persisted in SharedPreferences, so a session survives app
        // restarts.
        ClearableCookieJar cookieJar =
                new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(getApplicationContext()));
        //日志: 只在可调试的版本里记下请求和响应
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY logs the headers and bodies of every request and response; the test reads the
        // installed app's debuggable flag at runtime.
        logging.setLevel((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // Both connect and read time out after 10 seconds. The rewriting interceptor is added
        // before logging, so logged requests show the rewritten URL.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .cookieJar(cookieJar)
                .addInterceptor(new Interceptor() {
                    //各处写的域名都指向同一个接口服务器 AppService.http_haifu, 保留路径和参数
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        HttpUrl api = HttpUrl.get(AppService.http_haifu);
                        Request request = chain.request();
                        HttpUrl url = request.url().newBuilder()
                                .scheme(api.scheme()).host(api.host()).port(api.port()).build();
                        return chain.proceed(request.newBuilder().url(url).build());
                    }
                })
                .addInterceptor(logging)
                .build();

        mMyOkHttp = new MyOkHttp(okHttpClient);
    }

    public MyOkHttp getMyOkHttp() {
        return mMyOkHttp;
    }

    private void initUser() {
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        String initUser = preferences.getString("user", null);
        // Only a non-empty saved string is parsed back into userBean; otherwise it stays null.
        if (!StringUtils.isEmpty(initUser)) {
            userBean = BeanUtils.json2Bean(initUser, UserBean.UserInfo.class);
        }
    }

    /**
     * A null argument is ignored, leaving the current user in memory and on disk.
     */
    public void UserInfo(UserBean.UserInfo userBean) {
        if (userBean != null) {
            this.userBean = userBean;
            System.out.println("user:" + userBean.member.mobile);
            SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
            // clear() drops every key in the file before writing, so "user" is the only entry.
            // commit writes synchronously and blocks the calling thread until the file is saved.
            preferences.edit().clear().putString("user", BeanUtils.bean2Json(this.userBean)).commit();
        }
    }

    public void UserInfologout() {
        // Does nothing when no user is in memory; otherwise empties the whole file and the field.
        if (userBean != null) {
            SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
            preferences.edit().clear().commit();
            this.userBean = null;
        }
    }

    private void initPersonalProfile() {
        SharedPreferences preferences = getSharedPreferences("personalprofile", MODE_PRIVATE);
        String personalProfile = preferences.getString("personalprofile", null);
        if (!StringUtils.isEmpty(personalProfile)) {
            bean = BeanUtils.json2Bean(personalProfile, PersonalProfileBean.class);
        }
    }

    /**
     * Same pattern as UserInfo for the profile file: null is ignored, and the file is cleared
     * before the single key is written.
     */
    public void UserPersonalProfile(PersonalProfileBean bean) {
        if (bean != null) {
            this.bean = bean;
            System.out.println("personalprofile:" + (userBean == null ? null : userBean.member.mobile));  //未登录时没有 userBean
            SharedPreferences preferences = getSharedPreferences("personalprofile", MODE_PRIVATE);
            preferences.edit().clear().putString("personalprofile", BeanUtils.bean2Json(this.bean)).commit();
        }
    }

    public void PersonalProfileInfologout() {
        // Does nothing when no profile is in memory.
        if (bean != null) {
            SharedPreferences preferences = getSharedPreferences("personalprofile", MODE_PRIVATE);
            preferences.edit().clear().commit();
            this.bean = null;
        }
    }

    private void initX5() {
        //允许非WIFI条件下进行下载
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean b) {
                //结果回调，true表示初始化成功，false表示失败
                Log.d("app", " onViewInitFinished is " + b);
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    private static MainHandler handler = null;
    /**
     * Collects every logged line, each followed by a newline, for the life of the process.
     */
    public static StringBuilder payloadData = new StringBuilder();

    public static class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // what 0 carries a log line and what 1 an id string; both cast msg.obj to String.
            switch (msg.what) {
                case 0:
                    //日志写入
                    if (mActivity != null) {
                        payloadData.append((String) msg.obj);
                        payloadData.append("\n");

                        if (MainActivity.tLogView != null) {
                            MainActivity.tLogView.append(msg.obj + "\n");
                        }
                    }
                    break;
                case 1:
                    // When both views are set, the string is shown in tView and saved under key
                    // "id" in the "getui" preferences through the static application context.
                    if (mActivity != null && MainActivity.tLogView != null) {
                        MainActivity.tView.setText((String) msg.obj);//更新视图

                        String code = (String) msg.obj;
                        SharedPreferences sharedPreferences = context.getSharedPreferences("getui", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("id", code);
                        editor.commit();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts to the static handler, which exists only after onCreate; delivery happens later on the
     * main looper.
     */
    public static void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }
}
