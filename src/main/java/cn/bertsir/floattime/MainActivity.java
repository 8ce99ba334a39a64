/*
 * Measures how far the device clock is from several remote time servers and shows each server's
 * clock live, plus the local one. At startup each get…Time method sends one OkGo request and, on
 * success, stores an offset in its gap field. The handler in mHandler re-posts itself about every
 * millisecond and draws each source as local time minus its gap. The checked radio button decides
 * which labelled string goes into the static TempContast.Time_Content. The float button starts or
 * stops FloatingService once overlay permission is held, and the menu opens the help, about and
 * float-settings dialogs, with settings stored through SPUtils.
 */
package cn.bertsir.floattime;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.bertsir.floattime.bean.AliBean;
import cn.bertsir.floattime.bean.CmbBean;
import cn.bertsir.floattime.bean.JdBean;
import cn.bertsir.floattime.bean.SuNingBean;
import cn.bertsir.floattime.bean.TempContast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tencent.bugly.beta.Beta;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "MainActivity";

    /**
     * 系统当前时间
     */
    private TextView ac_tv_time_system;

    /**
     * 淘宝当前时间
     */
    private TextView ac_tv_time_ali;

    /**
     * 京东当前时间
     */
    private TextView ac_tv_time_jd;

    /**
     * Time.is当前时间
     */
    private TextView ac_tv_time_timeis;

    /**
     * 苏宁当前时间
     */
    private TextView ac_tv_time_suning;

    /**
     * 北京当前时间
     */
    private TextView ac_tv_time_beijing;

    /**
     * 系统时间
     */
    private RadioButton ac_rb_system;

    /**
     * 淘宝时间
     */
    private RadioButton ac_rb_ali;

    /**
     * 京东时间
     */
    private RadioButton ac_rb_jd;

    /**
     * timeis时间
     */
    private RadioButton ac_rb_timeis;

    /**
     * 苏宁时间
     */
    private RadioButton ac_rb_suning;

    /**
     * 北京时间
     */
    private RadioButton ac_rb_beijing;

    private Button ac_bt_float;


    /**
     * Offset in milliseconds, local clock minus server clock. The starting value of -1 stays until
     * a response arrives, so until then this source shows local time plus 1 ms.
     */
    private long gap_jd = -1;

    private long gap_ali = -1;

    private long gap_timeis = -1;

    private long gap_beijing = -1;

    private long gap_suning = -1;

    private long gap_cmb = -1;

    /**
     * 请求时间
     */
    private long startAliTime = 0;
    /**
     * 响应时间
     */
    private long successAliTime = 0;

    /**
     * 请求时间
     */
    private long startJDTime = 0;
    /**
     * 响应时间
     */
    private long successJDTime = 0;

    /**
     * 请求时间
     */
    private long startTimeisTime = 0;
    /**
     * 响应时间
     */
    private long successTimeisTime = 0;

    /**
     * 请求时间
     */
    private long startBeijingTime = 0;
    /**
     * 响应时间
     */
    private long successBeijingTime = 0;

    /**
     * 请求时间
     */
    private long startsuNingTime = 0;
    /**
     * 响应时间
     */
    private long successsuNingTime = 0;

    /**
     * 请求时间
     */
    private long startCmbTime = 0;
    /**
     * 响应时间
     */
    private long successCmbTime = 0;


    /**
     * 招行
     */
    private RadioButton ac_rb_cmb;
    private TextView ac_tv_time_cmb;

    /**
     * Set only by startFloat and reused by stopFloat, so stopping targets the service started
     * last.
     */
    private Intent floatIntent;
    /**
     * Chooses between startFloat and stopFloat in onClick and in the settings dialog, and picks
     * the button label.
     */
    private boolean isFloating = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Starts the display loop and all network requests, so every offset is measured once per
        // activity creation.
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    private void initView() {
        ac_rb_system = findViewById(R.id.ac_rb_system);
        ac_rb_ali = findViewById(R.id.ac_rb_ali);
        ac_rb_jd = findViewById(R.id.ac_rb_jd);

        ac_tv_time_system = findViewById(R.id.ac_tv_time_system);
        ac_tv_time_ali = findViewById(R.id.ac_tv_time_ali);
        ac_tv_time_jd = findViewById(R.id.ac_tv_time_jd);

        ac_bt_float = findViewById(R.id.ac_bt_float);
        ac_bt_float.setOnClickListener(this);


        // The first tick can't run before initView and onCreate return, because they run on the
        // same main thread as the handler. So views looked up after this line are already set when
        // the tick reads them.
        mHandler.sendEmptyMessageDelayed(1, 1);
        ac_rb_timeis = findViewById(R.id.ac_rb_timeis);
        ac_rb_timeis.setOnClickListener(this);
        ac_rb_suning = findViewById(R.id.ac_rb_suning);
        ac_rb_suning.setOnClickListener(this);
        ac_rb_beijing = findViewById(R.id.ac_rb_beijing);
        ac_rb_beijing.setOnClickListener(this);
        ac_tv_time_timeis = findViewById(R.id.ac_tv_time_timeis);
        ac_tv_time_timeis.setOnClickListener(this);
        ac_tv_time_suning = findViewById(R.id.ac_tv_time_suning);
        ac_tv_time_suning.setOnClickListener(this);
        ac_tv_time_beijing = findViewById(R.id.ac_tv_time_beijing);
        ac_tv_time_beijing.setOnClickListener(this);
        ac_rb_cmb = findViewById(R.id.ac_rb_cmb);
        ac_rb_cmb.setOnClickListener(this);
        ac_tv_time_cmb = findViewById(R.id.ac_tv_time_cmb);
        ac_tv_time_cmb.setOnClickListener(this);

        // All six requests go out together, and each success callback writes only its own start,
        // success and gap fields. This means the responses can arrive in any order.
        getAliTime();
        getJdTime();
        getTimeIsTime();
        getSuningTime();
        getBeijingTime();
        getCmbTime();

        requestSD();
    }


    /**
     * 获取淘宝的时间
     */
    private void getAliTime() {
        // GET with a desktop browser User-Agent header. The JSON body maps onto AliBean, and
        // data.t holds the server's millisecond stamp as a string that is parsed below.
        OkGo.<String>get("http://api.m.taobao.com/rest/api3.do?api=mtop.common.getTimestamp")
                .headers("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.87 UBrowser/6.2.4098.3 Safari/537.36")
                .execute(new StringCallback() {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        startAliTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Taken first in the callback, so JSON parsing time is not counted in rtt.
                        successAliTime = System.currentTimeMillis();

                        long rtt = successAliTime - startAliTime;//RTT  消耗时间

                        AliBean aliBean = new Gson().fromJson(response.body(), AliBean.class);
                        String ali_time = aliBean.getData().getT();

                        // Read after parsing, so any parsing delay is included in Tr.
                        long Tr = System.currentTimeMillis();
                        // The local time at receipt minus the round trip is the local time when
                        // the request started, and the server stamp is taken as that moment.
                        // Example: start 1000, receipt 1100, stamp 950 gives rtt 100 and gap
                        // 1100 - 100 - 950 = 50, so local 2000 later shows 1950.
                        gap_ali = Tr - rtt - Long.parseLong(ali_time);
                        Log.e(TAG, "onSuccess: 阿里时差:" + gap_ali);
                    }
                });
    }

    /**
     * 获取京东的时间
     */
    private void getJdTime() {
        // The JSON body's serverTime is read directly as a long count of milliseconds.
        OkGo.<String>get("https://a.jd.com//ajax/queryServerData.html").execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                startJDTime = System.currentTimeMillis();

            }

            @Override
            public void onSuccess(Response<String> response) {

                // The offset uses the same formula as getAliTime. Example: start 5000, receipt
                // 5040 and serverTime 4900 give rtt 40 and gap 5040 - 40 - 4900 = 100, so local
                // 6000 is shown as 5900.
                successJDTime = System.currentTimeMillis();
                long rtt = successJDTime - startJDTime;//RTT

                JdBean jdBean = new Gson().fromJson(response.body(), JdBean.class);
                long jd_time = jdBean.getServerTime();


                long Tr = System.currentTimeMillis();

                gap_jd = Tr - rtt - jd_time;

                Log.e(TAG, "onSuccess: 京东时差:" + gap_jd);
            }
        });

    }

    /**
     * 获取Time.is的时间
     */
    private void getTimeIsTime() {
        // The current local milliseconds and a trailing dot are appended to a fixed query. This
        // gives each call a different URL.
        OkGo.<String>get("https://time.is/t/?zh.0.347.2464.0p.480.43d.1574683214663." + System.currentTimeMillis() + ".").execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                startTimeisTime = System.currentTimeMillis();

            }

            @Override
            public void onSuccess(Response<String> response) {

                successTimeisTime = System.currentTimeMillis();

                // parseTimeis returns the first 13 characters as milliseconds, or 0 if it can't.
                // With 0 the gap equals Tr, and this source then shows a time near the epoch.
                long timeis_time = parseTimeis(response.body());
                long rtt = successTimeisTime - startTimeisTime;//RTT

                long Tr = System.currentTimeMillis();
                gap_timeis = Tr - timeis_time;

                Log.e(TAG, "onSuccess: Time.is时差:" + gap_timeis);
            }
        });
    }

    /**
     * 获取苏宁的时间
     */
    private void getSuningTime() {
        OkGo.<String>get("http://quan.suning.com/getSysTime.do").execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                startsuNingTime = System.currentTimeMillis();

            }

            @Override
            public void onSuccess(Response<String> response) {
                successsuNingTime = System.currentTimeMillis();

                // parseSuning yields milliseconds from a second-resolution date string plus 500
                // ms.
                long suNing_time = parseSuning(response.body());

                long rtt = successsuNingTime - startsuNingTime;//RTT

                long Tr = System.currentTimeMillis();
                // Example: rtt 60 and a parsed value of 10000 at Tr 10200 give gap 10200 - 60 -
                // 10000 = 140.
                gap_suning = Tr - rtt - suNing_time;

                Log.e(TAG, "onSuccess: 苏宁时差:" + gap_suning);
            }


        });
    }

    /**
     * 获取北京的时间
     */
    private void getBeijingTime() {
        // The whole response body must be a plain number of milliseconds. Long.parseLong accepts
        // no spaces or other characters and throws NumberFormatException otherwise.
        OkGo.<String>get("http://bjtime.cn/nt.asp").execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                startBeijingTime = System.currentTimeMillis();

            }

            @Override
            public void onSuccess(Response<String> response) {
                successBeijingTime = System.currentTimeMillis();

                long beijing_time = Long.parseLong(response.body());

                long rtt = successBeijingTime - startBeijingTime;//RTT

                long Tr = System.currentTimeMillis();
                gap_beijing = Tr - rtt - beijing_time;

                Log.e(TAG, "onSuccess: 北京时差:" + gap_beijing);
            }
        });
    }

    /**
     * 获取招行的时间
     */
    private void getCmbTime() {

        // POST with the same desktop User-Agent. Only the timestamp field of the JSON reply is
        // used.
        PostRequest<String> postRequest = OkGo.<String>post("https://act.cmbchina.com/ActShipMobile/api/wechat/getWechatAuth")
                .headers("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.87 UBrowser/6.2.4098.3 Safari/537.36");
        postRequest.params("requestUrl", "");
        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                startCmbTime = System.currentTimeMillis();

            }

            @Override
            public void onSuccess(Response<String> response) {
                Log.e(TAG, "onSuccess: CMB时间：" + response.body());
                successCmbTime = System.currentTimeMillis();

                long rtt = successCmbTime - startCmbTime;//RTT  消耗时间


                CmbBean cmbBean = new Gson().fromJson(response.body(), CmbBean.class);
                // String concatenation multiplies the stamp by 1000 and adds 500, so a value of
                // 1234 becomes 1234500. getTimestamp is therefore treated as whole seconds, and
                // the time is placed mid-second.
                String cmb_time = cmbBean.getTimestamp() + "500";//略微增加一些毫秒秒数


                gap_cmb = System.currentTimeMillis() - rtt - Long.parseLong(cmb_time);
            }
        });
    }

    /**
     * 格式化时间
     */
    private String formatTime(long time) {

        // A new formatter is built on each call and uses the device's default time zone. The last
        // field holds the milliseconds after a colon, as in 09:05:07:042.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SSS");
        return sdf.format(time);
    }


    /**
     * Created when the activity is constructed, so it is bound to the main thread's looper.
     * Message 1 is the only one handled, and each run schedules the next one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {


                // Each source reads the clock separately, so values within one tick can differ by
                // a millisecond or so.
                long system = System.currentTimeMillis();
                long ali = System.currentTimeMillis() - gap_ali;
                long jd = System.currentTimeMillis() - gap_jd;
                long timeis = System.currentTimeMillis() - gap_timeis;
                long suning = System.currentTimeMillis() - gap_suning;
                long beijing = System.currentTimeMillis() - gap_beijing;
                long cmb = System.currentTimeMillis() - gap_cmb;

                // The first checked button in this chain wins. If none is checked, Time_Content
                // keeps the value from the previous tick.
                if (ac_rb_ali.isChecked()) {
                    TempContast.Time_Content = "淘宝：" + formatTime(ali);
                } else if (ac_rb_jd.isChecked()) {
                    TempContast.Time_Content = "京东：" + formatTime(jd);
                } else if (ac_rb_system.isChecked()) {
                    TempContast.Time_Content = "系统：" + formatTime(system);
                } else if (ac_rb_timeis.isChecked()) {
                    TempContast.Time_Content = "Time.is：" + formatTime(timeis);
                } else if (ac_rb_suning.isChecked()) {
                    TempContast.Time_Content = "苏宁：" + formatTime(suning);
                } else if (ac_rb_beijing.isChecked()) {
                    TempContast.Time_Content = "北京：" + formatTime(beijing);
                } else if (ac_rb_cmb.isChecked()) {
                    TempContast.Time_Content = "招行：" + formatTime(cmb);
                }

                // All seven rows are redrawn on every tick, whichever source is selected.
                ac_tv_time_system.setText("系统当前时间：" + formatTime(system));
                ac_tv_time_ali.setText("淘宝当前时间：" + formatTime(ali));
                ac_tv_time_jd.setText("京东当前时间：" + formatTime(jd));
                ac_tv_time_timeis.setText("Time.is当前时间：" + formatTime(timeis));
                ac_tv_time_suning.setText("苏宁当前时间：" + formatTime(suning));
                ac_tv_time_beijing.setText("北京当前时间：" + formatTime(beijing));
                ac_tv_time_cmb.setText("招行当前时间：" + formatTime(cmb));


                // The 1 ms delay makes the loop run as often as the main looper allows. It
                // continues until onDestroy removes pending messages.
                mHandler.sendEmptyMessageDelayed(1, 1);
            }

        }
    };


    /**
     * Reads a millisecond stamp from the start of the body. Only a body longer than 13 characters
     * is tried, so a body of exactly 13 characters also takes the error branch.
     */
    private long parseTimeis(String timeis_html) {
        long timeis = 0;
        if (timeis_html.length() > 13) {
            try {
                // A leading 13-digit number in milliseconds covers the years from 2001 into the
                // 2200s. Any non-digit among the first 13 characters throws and leaves 0.
                timeis = Long.parseLong(timeis_html.substring(0, 13));
            } catch (NumberFormatException e) {
                Toast.makeText(MainActivity.this, "解析Time.is异常-1", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(MainActivity.this, "解析Time.is异常-2", Toast.LENGTH_SHORT).show();
        }

        return timeis;
    }

    private long parseSuning(String suNing_html) {
        // sysTime1 is expected in yyyyMMddHHmmss form and is parsed in the device's default time
        // zone.
        SuNingBean suNingBean = new Gson().fromJson(suNing_html, SuNingBean.class);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = suNingBean.getSysTime1();
        Date date = null;
        try {
            date = sdf.parse(time);

        } catch (ParseException e) {
            Toast.makeText(MainActivity.this, "解析苏宁异常-1", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        // Adding 500 puts the second-resolution value at the middle of its second, which halves
        // the largest possible truncation error.
        return date.getTime() + 500;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending tick, so the self-rescheduling loop stops and no longer updates this
        // activity's views.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        // Several radio buttons and text views also register this listener, but only the float
        // button has a case. Clicks on the others do nothing here.
        switch (v.getId()) {
            case R.id.ac_bt_float:
                if (!isFloating) {
                    startFloat();
                } else {
                    stopFloat();
                }
                break;
        }
    }

    private void startFloat() {
        // Without overlay permission, the system settings screen for this package is opened with
        // request code 0. onActivityResult checks the permission again and retries.
        if (!Settings.canDrawOverlays(MainActivity.this)) {
            Toast.makeText(MainActivity.this, "当前无权限，请授权", Toast.LENGTH_SHORT).show();
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 0);
        } else {
            floatIntent = new Intent(MainActivity.this, FloatingService.class);
            startService(floatIntent);
            // Sends the whole task to the background without finishing the activity, so the
            // display loop keeps running.
            moveTaskToBack(true);
            isFloating = true;
            ac_bt_float.setText("关闭浮动");
        }
    }

    private void stopFloat() {
        // Stops the service from the intent saved by startFloat.
        stopService(floatIntent);
        isFloating = false;
        ac_bt_float.setText("启动浮动");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not used. Permission is read again from Settings, because that is what
        // decides whether starting can proceed.
        if (requestCode == 0) {
            if (!Settings.canDrawOverlays(MainActivity.this)) {
                Toast.makeText(MainActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MainActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                // Calls startFloat again, which now takes its permitted branch.
                startFloat();
            }
        }
    }


    /**
     * Returns the versionName from this package's PackageInfo, or null if the package lookup
     * throws.
     */
    public String versionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }


    /**
     * 申请读写权限
     */
    public void requestSD() {
        // Asks only when permission is not yet granted and no rationale is due. Request code 1
        // identifies the request.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.id_float_setting:
                setUpFloat();
                break;
            case R.id.id_use_help:
                userHelpDialog();
                break;
            case R.id.id_about:
                aboutDialog();
                break;
        }

        // Returns true for every item, including ids not listed in the switch.
        return true;
    }

    public void userHelpDialog() {
        new AlertDialog.Builder(this).setTitle("使用说明").setMessage(R.string.rule).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    public void aboutDialog() {
        // R.string.about is used as a format pattern that receives the version name, which may be
        // null.
        String msg = String.format(getString(R.string.about), versionName(this));
        new AlertDialog.Builder(this).setTitle("关于").setMessage(msg).setNegativeButton("检测更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Asks the Bugly Beta library to check for an app upgrade, then closes the dialog.
                Beta.checkUpgrade();
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * Keys for the stored font size and style. The style is stored as 1 for bold, 2 for normal and
     * 3 for italic.
     */
    public final static String SP_FLOAT_SIZE = "UI.float.set.size";
    public final static String SP_FLOAT_STYLE = "UI.float.set.style";

    public void setUpFloat() {

        View inflate = View.inflate(this, R.layout.dialog_float_setup, null);
        final EditText etSize = inflate.findViewById(R.id.dialog_float_et_size);
        // Pre-fills the stored size, or 15 if nothing is stored yet.
        etSize.setText("" + SPUtils.getInstance().getInt(SP_FLOAT_SIZE, 15));
        final RadioButton rbBold = inflate.findViewById(R.id.dialog_float_rb_bold);
        final RadioButton rbNormal = inflate.findViewById(R.id.dialog_float_rb_normal);
        final RadioButton rbItalic = inflate.findViewById(R.id.dialog_float_rb_italic);

        // With no stored style, 1 (bold) is pre-checked. An unknown stored value leaves all three
        // buttons unchecked.
        int defaultStyle = SPUtils.getInstance().getInt(SP_FLOAT_STYLE, 1);
        switch (defaultStyle) {
            case 1:
                rbBold.setChecked(true);
                break;
            case 2:
                rbNormal.setChecked(true);
                break;
            case 3:
                rbItalic.setChecked(true);
                break;
            default:
                break;
        }

        new AlertDialog.Builder(this).setTitle("浮窗设置").setView(inflate).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String size = etSize.getText().toString();
                if (!TextUtils.isEmpty(size)) {
                    int sizeInt = Integer.parseInt(size);

                    // The accepted range is 5 to 30 inclusive. Out-of-range input returns before
                    // anything is stored, so size and style both stay as they were.
                    if (sizeInt < 5 || sizeInt > 30) {
                        Toast.makeText(getApplicationContext(), "字体大小超出取值范围", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        SPUtils.getInstance().put(SP_FLOAT_SIZE, sizeInt);
                    }

                    // Style is saved only after the size passes. If no button is checked, the
                    // stored style is left as it is.
                    if (rbBold.isChecked()) {
                        SPUtils.getInstance().put(SP_FLOAT_STYLE, 1);
                    } else if (rbNormal.isChecked()) {
                        SPUtils.getInstance().put(SP_FLOAT_STYLE, 2);
                    } else if (rbItalic.isChecked()) {
                        SPUtils.getInstance().put(SP_FLOAT_STYLE, 3);
                    }

                    dialog.dismiss();

                    // Stopping first, when the float is running, means the float is always started
                    // fresh after new values are saved. It is also started if it was off before.
                    if (isFloating) {
                        stopFloat();
                    }
                    startFloat();//每次设置完毕后都重新启动浮动



                } else {
                    Toast.makeText(getApplicationContext(), "字体大小不能为空", Toast.LENGTH_SHORT).show();
                }

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }


}
