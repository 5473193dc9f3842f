/*
 * Collects ad-reporting data and sends it over HTTP through one shared OkHttp client. At startup,
 * reportInit gathers app, device and OS details plus the version of each ad SDK it finds on the
 * classpath, then posts them. During an ad request, recordRequest, recordLoad and recordError
 * queue entries in the static reqRepList under stage-plus-request-id keys. flushPending later
 * drains those lists for one request id and posts each stage to its own endpoint. Show, click and
 * reward events are posted directly, and every sender obtains its client from getHttpClient, which
 * builds it on first use.
 */
package cj.mobile.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import cj.mobile.CJMobileAd;
import cj.mobile.ad.SigmobAdapter;
import cj.mobile.ad.OctopusAdWrapper;
import cj.mobile.ad.JdAdapter;
import cj.mobile.ad.GdtAdHolder;
import cj.mobile.ad.CsjAdapter;
import cj.mobile.ad.JjAdapter;
import cj.mobile.ad.SaAdLoader;
import cj.mobile.ad.AdSlot;
import cj.mobile.ad.QmAdLoader;
import cj.mobile.ad.AdPlatform;
import cj.mobile.ad.KsAdapter;
import cj.mobile.ad.BaiduAdapter;
import cj.mobile.ad.DomobAdapter;
import cj.mobile.api.ApiBase;
import cj.mobile.log.AdLogUtil;

import com.seldenix.ssp.ad.api.SAAllianceAdSdk;
import com.anythink.core.api.ATSDK;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.hailiang.advlib.api.AiClkAdManager;
import com.jajepay.views.JjSdk;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.octopus.ad.Octopus;
import com.qq.e.comm.managers.status.SDKStatus;
import com.sigmob.windad.WindAds;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Holds static helpers only, except reportReward, which is the one instance method and so needs an
 * object to call.
 */
public class ReportClient extends ApiBase {
    // Pending report entries, keyed by stage ("request", "load", "error") plus request id
    public static Map<String, ArrayList<Map<String, Object>>> reqRepList = new HashMap<>();

    /**
     * Stays null until the first getHttpClient call, after which every request reuses this
     * instance.
     */
    public static OkHttpClient httpClient;

    /**
     * Builds the init payload from app identity, app and OS versions and a per-platform SDK
     * version list, then posts it once. The response and any failure are ignored.
     */
    public static void reportInit(Context context) {
        Map<String, Object> appInfo = new HashMap<>();
        appInfo.put("app_id", AppUtil.appId);
        String appName = "";
        try {
            // A non-zero labelRes means the label is a string resource. Otherwise the plain
            // nonLocalizedLabel is used. Any exception on either path, such as a null label,
            // leaves appName as "".
            if (context.getApplicationInfo().labelRes != 0) {
                appName = context.getString(context.getApplicationInfo().labelRes);
            } else {
                appName = context.getApplicationInfo().nonLocalizedLabel.toString();
            }
        } catch (Exception e) {
        }
        appInfo.put("app_name", appName);
        appInfo.put("package_name", context.getApplicationInfo().packageName);
        appInfo.put("dev_id", AppUtil.getDeviceId(context));
        appInfo.put("sdk_v", CJMobileAd.getSdkVersion());
        appInfo.put("sdk_code", CJMobileAd.getSdkCode());
        appInfo.put("hasSim", AppUtil.hasSim);
        appInfo.put("system_name", Build.VERSION.RELEASE);
        appInfo.put("system_version", Build.VERSION.SDK_INT);
        String versionName = "";
        int versionCode = 0;
        PackageInfo packageInfo = null;

        PackageManager packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup failed, app_v stays "" and app_code stays 0.
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        }
        appInfo.put("app_v", versionName);
        appInfo.put("app_code", versionCode);
        appInfo.put("system_name", Build.VERSION.RELEASE);
        appInfo.put("system_version", Build.VERSION.SDK_INT);

        // Maps a short platform key to that SDK's version string, or to NO_AD when the SDK is not
        // present.
        Map<String, String> sdkVersionMap = new HashMap<>();
        final String NO_AD = "no_ad";

        String jjVersion = NO_AD;
        // Class.forName throws ClassNotFoundException when the SDK is absent from the app. The
        // catch then leaves the value at "no_ad", and the adapter and version calls run only after
        // the lookup succeeds. Every probe below follows this same pattern.
        try {
            Class.forName("com.jajepay.views.JjSdk");
            new JjAdapter();
            jjVersion = JjSdk.getJjSdkVer();
        } catch (Exception e) {
        }
        sdkVersionMap.put("jj", jjVersion);

        String gdtVersion = NO_AD;
        try {
            Class.forName("com.qq.e.comm.managers.GDTAdSdk");
            new GdtAdHolder();
            gdtVersion = SDKStatus.getIntegrationSDKVersion();
        } catch (Exception e) {
        }
        sdkVersionMap.put("gdt", gdtVersion);

        String csjVersion = NO_AD;
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
            new CsjAdapter();
            csjVersion = TTAdSdk.getAdManager().getSDKVersion();
        } catch (Exception e) {
        }
        sdkVersionMap.put("csj", csjVersion);

        String ksVersion = NO_AD;
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
            new KsAdapter();
            ksVersion = KsAdSDK.getSDKVersion();
        } catch (Exception e) {
        }
        sdkVersionMap.put("ks", ksVersion);

        String bdVersion = NO_AD;
        try {
            Class.forName("com.baidu.mobads.sdk.api.BDAdConfig");
            // Unlike most probes, this version comes from the adapter's own getSdkVersion instead
            // of a static SDK call. The same holds for the dm and jy probes.
            bdVersion = (new BaiduAdapter()).getSdkVersion();
        } catch (Exception e) {
        }
        sdkVersionMap.put("bd", bdVersion);

        String qmVersion = NO_AD;
        try {
            Class.forName("com.hailiang.advlib.core.QMConfig");
            new QmAdLoader();
            qmVersion = AiClkAdManager.getSdkVersion();
        } catch (Exception e) {
        }
        sdkVersionMap.put("qm", qmVersion);

        String sigmobVersion = NO_AD;
        try {
            Class.forName("com.sigmob.windad.WindAds");
            new SigmobAdapter();
            sigmobVersion = WindAds.getVersion();
        } catch (Exception e) {
        }
        sdkVersionMap.put("sig", sigmobVersion);

        String zhiyunVersion = NO_AD;
        try {
            Class.forName("com.octopus.ad.Octopus");
            new OctopusAdWrapper();
            zhiyunVersion = Octopus.getSdkVersion();
        } catch (Exception e) {
        }
        sdkVersionMap.put("zy", zhiyunVersion);

        String youtuiVersion = NO_AD;
        try {
            //有推的SDK路径
            Class.forName("com.seldenix.ssp.ad.api.SAAllianceAdSdk");
            new SaAdLoader();
            //获取到有推版本号
            youtuiVersion = SAAllianceAdSdk.getYouTuiADNSDKVersion();
        } catch (Exception e) {
        }
        sdkVersionMap.put("yt", youtuiVersion);

        String jdVersion = NO_AD;
        try {
            Class.forName("com.jd.ad.sdk.bl.initsdk.JADYunSdk");
            new JdAdapter();
            jdVersion = JADYunSdk.getSDKVersion();
        } catch (Exception e) {
        }
        sdkVersionMap.put("jd",jdVersion);

        String tikuVersion = NO_AD;
        try {
            Class.forName("com.anythink.core.api.ATSDK");
            new AdPlatform();
            tikuVersion = ATSDK.getSDKVersionName();
        } catch (Exception e) {
        }
        sdkVersionMap.put("tk",tikuVersion);

        String domobVersion = NO_AD;
        try {
            Class.forName("com.domob.sdk.platform.DMAdSdk");
            domobVersion = (new DomobAdapter()).getSdkVersion();
        } catch (Exception e) {
        }
        sdkVersionMap.put("dm",domobVersion);

        String jyVersion = NO_AD;
        try {
            Class.forName("cn.jy.ad.sdk.jyapi.AdSdk");
            jyVersion = (new AdSlot()).getSdkVersion();
        } catch (Exception e) {
        }
        sdkVersionMap.put("jy", jyVersion);

        List<Map<String, Object>> list = new ArrayList<>();

        // Turns each map entry into an object such as {"plat":"jj","ver":"no_ad"}. Because HashMap
        // iteration order is unspecified, the list order can vary between runs.
        for (Map.Entry<String, String> entry : sdkVersionMap.entrySet()) {
            Map<String, Object> item = new HashMap<>();
            item.put("plat", entry.getKey());
            // Looking the key up again yields the same value as entry.getValue().
            item.put("ver", sdkVersionMap.get(entry.getKey()));
            list.add(item);
        }
        appInfo.put("plat", list);

        // The callbacks are empty, so neither the server reply nor a network failure has any
        // effect.
        postWithDeviceInfo(context, "https://api.adreport.example/rep/init", appInfo, new ReportCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(IOException e) {

            }
        });

    }

    /**
     * Builds a single queued report entry. For example, buildEntry(1500, "ks", "p1") gives
     * {"cpm":"1500","plat":"ks","p_id":"p1"}, because cpm is stored as a string and not as a
     * number.
     */
    public static Map<String, Object> buildEntry(int cpm, String plat, String pId) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("cpm", cpm + "");
        entry.put("plat", plat);
        entry.put("p_id", pId);
        return entry;
    }



    /**
     * Creates the shared client lazily on first call and returns the same instance afterwards.
     * AppUtil.getToken() runs once just before the build.
     */
    public static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            AppUtil.getToken();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The interceptor rebuilds each request without changes and passes it on down the
            // chain.
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // newBuilder().build() copies the request unchanged, so headers added by
                    // callers, such as the token, are kept.
                    Request request = chain.request().newBuilder().build();
                    return chain.proceed(request);
                }
            })
                    .connectionPool(new ConnectionPool(20, 15, TimeUnit.SECONDS))
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .proxy(Proxy.NO_PROXY);
            // The pool keeps up to 20 idle connections for 15 seconds each, connects time out
            // after 5 seconds, and Proxy.NO_PROXY bypasses any system proxy setting.
            httpClient = builder.build();
        }
        return httpClient;
    }


    /**
     * Sends whatever request, load and error entries have been queued for one rId, each to its own
     * endpoint, and removes every list it sends so that it goes out only once. Stages with no
     * queued list are skipped, so calling this for an rId with nothing queued sends nothing.
     */
    public static void flushPending(Context context, String adId, int mId, String rId, long loadTime) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("app_id", AppUtil.appId);
        payload.put("ad_id", adId);
        payload.put("dev_id", AppUtil.getDeviceId(context));
        payload.put("load_complete_time", loadTime);
        String versionName = "";
        int versionCode = 0;
        // A null context, or a failed package lookup, is reported as app_v "null" and app_code -1
        // rather than left empty.
        if (context != null) {
            PackageInfo pi = null;
            PackageManager pm = context.getPackageManager();
            try {
                pi = pm.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (pi != null) {
                versionName = pi.versionName;
                versionCode = pi.versionCode;
            } else {
                versionName = "null";
                versionCode = -1;
            }
        } else {
            versionName = "null";
            versionCode = -1;
        }
        payload.put("app_v", versionName);
        payload.put("app_code", versionCode);
        payload.put("sdk_v", CJMobileAd.getSdkVersion());
        payload.put("sdk_code", CJMobileAd.getSdkCode());
        payload.put("r_id",rId);

        // The same payload map is reused for all three posts. This works because postPayload
        // serializes the map into the request body before it returns, so later changes do not
        // alter earlier bodies.
        if (reqRepList.get("request" + rId)!=null) {
            ArrayList<Map<String, Object>> list = reqRepList.get("request" + rId);
            // Removing the key before posting means a second flush for the same rId will not
            // resend these entries.
            reqRepList.remove("request" + rId);
            payload.put("list", list);
            postPayload("https://api.adreport.example/rep/start", payload);
        }

        if (reqRepList.get("load" + rId)!=null) {
            ArrayList<Map<String, Object>> list = reqRepList.get("load" + rId);
            reqRepList.remove("load" + rId);
            payload.put("list", list);
            // m_id is added only when load entries exist, and it stays in the map. As a result, an
            // error post that follows in the same call also carries m_id.
            payload.put("m_id", mId);
            postPayload("https://api.adreport.example/rep/success", payload);
        }

        if (reqRepList.get("error" + rId)!=null) {
            ArrayList<Map<String, Object>> list = reqRepList.get("error" + rId);
            reqRepList.remove("error" + rId);
            // Overwrites the "list" value left by any earlier stage, so each post carries only its
            // own stage's entries.
            payload.put("list", list);
            postPayload("https://api.adreport.example/rep/error", payload);
        }


    }

    /**
     * Posts a single click event right away instead of queuing it. The payload matches reportShow,
     * with cpm sent as a string and m_id as an int.
     */
    public static void reportClick(Context context, String adId, String plat, String pId, int cpm, int mId, String uId, String rId) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("app_id", AppUtil.appId);
        payload.put("ad_id", adId);
        payload.put("dev_id", AppUtil.getDeviceId(context));
        payload.put("r_id", rId);
        String versionName = "";
        payload.put("cpm", cpm + "");
        payload.put("plat", plat);
        payload.put("p_id", pId);
        payload.put("m_id", mId);
        payload.put("u_id", uId);
        int versionCode = 0;
        PackageInfo packageInfo = null;
        // context must be non-null here, since getPackageManager is called on it directly.
        PackageManager packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        }
        payload.put("app_v", versionName);
        payload.put("sdk_v", CJMobileAd.getSdkVersion());
        payload.put("app_code", versionCode);
        payload.put("sdk_code", CJMobileAd.getSdkCode());
        payload.put("system_name", Build.VERSION.RELEASE);
        payload.put("system_version", Build.VERSION.SDK_INT);
        postPayload("https://api.adreport.example/rep/click", payload);
    }

    /**
     * Posts data as JSON with the token header and ignores the result. It writes "appId" and "eid"
     * into the caller's own map, so the caller sees those keys afterwards.
     */
    public static void postJson(Context context, String url, Map<String, Object> data) {
        OkHttpClient client = getHttpClient();
        data.put("appId", AppUtil.appId);
        data.put("eid", AppUtil.getDeviceId(context));
        JSONObject json = new JSONObject(data);
        // The body is the JSON text sent with an application/json media type, despite being
        // created through the FormBody class.
        RequestBody body = FormBody.create(MediaType.parse("application/json"), json.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("token", AppUtil.getToken())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response releases its connection back to the shared pool.
                response.close();
            }
        });
    }

    /**
     * Adds device, app, SDK and OS details under camelCase keys, unlike the snake_case keys the
     * other senders use, then posts them. The caller's map is changed in place.
     */
    public static void postWithDeviceInfo(Context context, String url, Map<String, Object> payload, ReportCallback cb) {
        OkHttpClient client = getHttpClient();
        payload.put("deviceId", AppUtil.getDeviceId(context));
        String versionName = "";
        int versionCode = 0;
        PackageInfo packageInfo = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        }
        payload.put("appV", versionName);
        payload.put("appCode", versionCode);
        payload.put("sdkV", CJMobileAd.getSdkVersion());
        payload.put("sdkCode", CJMobileAd.getSdkCode());
        payload.put("systemName", Build.VERSION.RELEASE);
        payload.put("systemVersion", Build.VERSION.SDK_INT);
        JSONObject jsonObject = new JSONObject(payload);
        RequestBody body = FormBody.create(MediaType.parse("application/json"), jsonObject.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("token", AppUtil.getToken())
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once, and OkHttp runs these callbacks later on its own background
        // thread, not on the caller's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cb.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and passes it to the caller's
                // onSuccess.
                cb.onSuccess(response.body().string());
                response.close();
            }
        });
    }

    /**
     * Appends one entry with the given cpm to the "load" list for rId, creating the list on first
     * use. Nothing is sent until flushPending runs for that rId.
     */
    public static void recordLoad(String plat, int cpm, int mId, String pId, String rId) {
        ArrayList<Map<String, Object>> records = reqRepList.get("load" + rId);
        if (records == null) {
            records = new ArrayList<>();
        }
        Map<String, Object> entry = buildEntry(cpm, plat, pId);
        records.add(entry);
        // Putting the list back is needed only when it was just created; an existing list is
        // already the stored one.
        reqRepList.put("load" + rId, records);
    }

    /**
     * Sends a GET with no token header and passes the body text, or the IOException, to cb.
     */
    public static void httpGet(String url, ReportCallback cb) {
        OkHttpClient client = getHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cb.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                cb.onSuccess(response.body().string());
            }
        });
    }

    /**
     * Queues a request entry whose cpm is always "0", since no price is known at request time.
     */
    public static void recordRequest(String plat, String pId, String rId) {
        ArrayList<Map<String, Object>> requests = reqRepList.get("request" + rId);
        if (requests == null) {
            requests = new ArrayList<>();
        }
        Map<String, Object> entry = buildEntry(0, plat, pId);
        requests.add(entry);
        reqRepList.put("request" + rId, requests);
    }

    /**
     * Queues an error entry with cpm "0" and an "info" field. error must not be null, since
     * toString is called on it.
     */
    public static void recordError(String plat, String pId, String rId, Object error) {
        ArrayList<Map<String, Object>> errors = reqRepList.get("error" + rId);
        if (errors == null) {
            errors = new ArrayList<>();
        }
        Map<String, Object> entry = buildEntry(0, plat, pId);
        entry.put("info", error.toString());
        errors.add(entry);
        reqRepList.put("error" + rId, errors);
    }

    /**
     * Posts payload as JSON with the token header. The reply is read and discarded, and failures
     * are ignored.
     */
    public static void postPayload(String url, Map<String, Object> payload) {
        OkHttpClient client = getHttpClient();
        // The JSON and its text are produced before this method returns, so a caller that changes
        // payload afterwards does not affect this request.
        JSONObject json = new JSONObject(payload);
        RequestBody body = FormBody.create(MediaType.parse("application/json"), json.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("token", AppUtil.getToken())
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                response.close();
            }
        });
    }

    /**
     * Posts a single show event right away, with the same fields as reportClick but sent to the
     * show endpoint.
     */
    public static void reportShow(Context context, String adId, String plat, String pId, int cpm, int mId, String uId, String rId) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("app_id", AppUtil.appId);
        payload.put("ad_id", adId);
        payload.put("dev_id", AppUtil.getDeviceId(context));
        String versionName = "";
        payload.put("cpm", cpm + "");
        payload.put("plat", plat);
        payload.put("p_id", pId);
        payload.put("m_id", mId);
        payload.put("u_id", uId);
        payload.put("r_id", rId);
        int versionCode = 0;
        PackageInfo packageInfo = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        }
        payload.put("app_v", versionName);
        payload.put("sdk_v", CJMobileAd.getSdkVersion());
        payload.put("app_code", versionCode);
        payload.put("sdk_code", CJMobileAd.getSdkCode());
        payload.put("system_name", Build.VERSION.RELEASE);
        payload.put("system_version", Build.VERSION.SDK_INT);
        postPayload("https://api.adreport.example/rep/show", payload);
    }

    /**
     * Posts a reward callback whose timestamp and sign are both supplied by the caller. Unlike the
     * other POSTs, it sends no token header. The outcome is only logged under the "reward-service"
     * tag.
     */
    public void reportReward(Context context, long timestamp, String adId, String userId, String data, String uuid, String sign) {
        OkHttpClient client = getHttpClient();


        Map<String, Object> payload = new HashMap<>();
        payload.put("adv_id", adId);
        payload.put("user_id", userId);
        payload.put("request_id", uuid);
        payload.put("deviceId", AppUtil.getDeviceId(context));
        payload.put("extend", data);
        payload.put("timestamp", timestamp);
        payload.put("sign", sign);

        JSONObject json = new JSONObject(payload);
        RequestBody body = FormBody.create(MediaType.parse("application/json"), json.toString());
        Request request = new Request.Builder()
                .url("https://api.adreport.example/rewards/callback")
                .post(body)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only a fixed log line is written on failure, and there is no retry.
                AdLogUtil.log("reward-service", "网络请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Logs the raw server reply as it was received.
                AdLogUtil.log("reward-service", response.body().string());
            }
        });


    }
}
