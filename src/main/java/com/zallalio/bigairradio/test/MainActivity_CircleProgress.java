/*
 * Test screen that loads the test_circleprogress layout and drives the custom views in it. The
 * text animation starts once per creation, while the circle scan is tied to the foreground: it
 * starts in onResume and stops in onPause. The bubble gets a fixed value and matching colour on
 * each resume.
 */
package com.zallalio.bigairradio.test;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.otherview.BubbleAnim;
import com.zallalio.bigairradio.otherview.CircleAnim;
import com.zallalio.bigairradio.otherview.CircleProgressBar;
import com.zallalio.bigairradio.otherview.FadeInTextView;
import com.zallalio.bigairradio.otherview.VerticalProgressBar;

public class MainActivity_CircleProgress extends ActionBarActivity {

    private CircleAnim ca;
    
    private VerticalProgressBar verticalProgressBar;
    
    private CircleProgressBar circleProgressBar;
    
    private FadeInTextView fadeInTextView;
    
    private int progress = 0;
    
    BubbleAnim buble;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_circleprogress);
        
        // These casts assume each layout id refers to a view of the cast type, or onCreate throws
        // ClassCastException.
        ca = (CircleAnim)findViewById(R.id.circleProgressBar1);
        
        buble = (BubbleAnim)findViewById(R.id.pm25);
        
        fadeInTextView = (FadeInTextView)findViewById(R.id.customer_fadeintext);
        
        // The calls are chained, so the fade-in starts right after the text is set, and only on
        // creation, not on each resume.
        fadeInTextView
        .setTextString("淘宝为第三方交易平台及互联网信息服务提供者，淘宝（含网站、客户端等）所展示的商品/服务的标题、价格、详情等信息内容系由店铺经营者发布，其真实性、准确性和合法性均由店铺经营者负责。淘宝提醒用户购买商品/服务前注意谨慎核实。如用户对商品/服务的标题、价格、详情等任何信息有任何疑问的，请在购买前通过阿里旺旺与店铺经营者沟通确认；淘宝存在海量店铺，如用户发现店铺内有任何违法/侵权信息，请立即向淘宝举报并提供有效线索。")
        .startFadeInAnimation();
        
        
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with stopScan in onPause, so scanning runs only while this screen is in the
        // foreground.
        ca.startScan();
        // The same fixed number is shown as text and also passed to GlobalConsts.getPm25StateColor
        // to choose the bubble's colour.
        int val = 210;
        buble.setValueText(val + "");
        buble.setStateColor(GlobalConsts.getPm25StateColor(val));
    }

    @Override
    protected void onPause() {
        super.onPause();

        ca.stopScan();
    }

}
