/*
 * Shows a fixed list of twelve strings and, every three seconds, moves a highlight one row down,
 * wrapping to the top, and scrolls that row into view. onCreate builds the adapter before starting
 * the timer, because the first tick fires at once and reads both the list and the adapter. Each
 * tick hops to the UI thread, so index, the adapter and the ListView are only touched there.
 * onDestroy cancels the timer.
 */
package com.zallalio.bigairradio;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.zallalio.bigairradio.adapter.SiteListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面
 */
public class MainActivity extends AppCompatActivity {

    SiteListAdapter adapter = null;
    ListView listView = null;
    /**
     * Starts at -1 so the first tick, which runs with zero delay, raises it to 0 and highlights
     * the first row.
     */
    int index = -1;
    Timer timer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        scrollListView();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Without the cancel, the timer thread would keep posting updates to the views of a
        // destroyed activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }


    private void initView() {

        listView = (ListView) findViewById(R.id.listview);
        adapter = new SiteListAdapter(MainActivity.this, getData(),
                R.layout.listitem);
        listView.setAdapter(adapter);

    }

    private void scrollListView() {
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, and view and adapter changes must be
                // made on the UI thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        index++;
                        // Wrap-around: with 12 rows, index 11 becomes 12 and is reset to 0.
                        if (index >= listView.getCount()) {
                            index = 0;
                        }
                        adapter.setSelectedCount(index);
                        // Redraws the rows so getView applies the new selectedCount highlight.
                        adapter.notifyDataSetChanged();
                        listView.smoothScrollToPosition(index);
                        listView.setSelection(index);
                    }
                });
            }
        }, 0, 3000);
    }

    private List<String> getData() {
        List<String> list = new ArrayList<String>();
        list.add("测试数据1");
        list.add("测试数据2");
        list.add("测试数据3");
        list.add("测试数据4");
        list.add("测试数据5");
        list.add("测试数据6");
        list.add("测试数据7");
        list.add("测试数据8");
        list.add("测试数据9");
        list.add("测试数据10");
        list.add("测试数据11");
        list.add("测试数据12");
        return list;
    }
}
