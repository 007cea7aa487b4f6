/*
 * Lists the rooms known to the application, marks the one the device is in, and sends the tapped
 * room with the device serial to a PositionPresenter. The presenter answers through
 * PositionCallback. On success the room name is stored in the application object and the screen
 * closes; on failure a toast is shown. The adapter reads the current room from the application
 * object on each row bind, so the mark follows the stored value.
 */
package com.zendanor.video.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.settings.position.presenter.PositionPresenter;
import com.zendanor.video.settings.position.view.PositionCallback;
import com.zendanor.video.util.ToastUtil;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;

public class DevicePositionActivity extends BaseActivity implements PositionCallback{
    @BindView(R.id.tv_titlebar_title)
    TextView tvTitle;
    @BindView(R.id.lv_position)
    ListView mListview;

    /**
     * Room names from the application object; null means no adapter is set and the list stays
     * empty.
     */
    private String[] positions;
    private PositionAdapter adapter;
    private PositionPresenter presenter;

    @OnClick(R.id.img_titlebar_left)
    void onClickBack(){
        finish();
    }


    public static void start(Context context){
        context.startActivity(new Intent(context, DevicePositionActivity.class));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_position);
        ButterKnife.bind(this);
        initData();
    }


    private void initData() {
        tvTitle.setText(R.string.position);
        // The presenter is created before the adapter so it exists before any row can be tapped.
        presenter = new PositionPresenter(this);
        positions = VelravikApplication.getInstance().getRoomList();
        if(positions != null) {
            adapter = new PositionAdapter(this, positions);
            mListview.setAdapter(adapter);
        }

        SmarthomeManager2.getInstance(VelravikApplication.getInstance().getDeviceToken()).bindService(this, "com.garviza.video.plugin");

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onPositionSaved(final String position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToastResource(DevicePositionActivity.this, R.string.set_position_success);
                // The room is stored before finish, so a screen reading it after this one closes
                // sees the new value.
                VelravikApplication.getInstance().setDeviceRoomName(position);
                finish();
            }
        });
    }

    @Override
    public void onPositionFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToastResource(DevicePositionActivity.this, R.string.set_position_fail);
            }
        });
    }

    /**
     * Adapts a plain array of room names. Each row is one name, and its id is just its index: the
     * third row has id 2.
     */
    class PositionAdapter extends BaseAdapter{
        Context context;
        private String[] positions;

        public PositionAdapter(Context context, String[] positions) {
            this.positions = positions;
            this.context = context;
        }

        @Override
        public int getCount() {
            return positions.length;
        }

        @Override
        public Object getItem(int position) {
            return positions[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered. Its ViewHolder rides in
            // the view's tag, so the findViewById calls run once per inflated row, not on each
            // bind.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.position_select_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            bindItem(holder, position);
            return convertView;
        }

        /**
         * A row shows the icon only when its name equals the stored room name exactly; if none
         * match, no row is marked.
         */
        private void bindItem(ViewHolder holder, final int position) {
            // Mark the position currently assigned to the device
            holder.selectedIcon.setVisibility(positions[position].equals(VelravikApplication.getInstance().getDeviceRoomName()) ? View.VISIBLE : View.INVISIBLE);
            holder.positionText.setText(positions[position]);
            // The listener is replaced on every bind, so a recycled row sends the room it
            // currently shows, not the one it was first made for.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only sends the request; the stored room and the mark change when
                    // onPositionSaved runs.
                    presenter.setPosition(VelravikApplication.getInstance().getDeviceSn(), positions[position]);
                }
            });
        }

        /**
         * Caches the row's container, name text and selection icon looked up by id in the inflated
         * row.
         */
        class ViewHolder {
            RelativeLayout layout;
            TextView positionText;
            ImageView selectedIcon;


            public ViewHolder(View root) {
                layout = (RelativeLayout) root.findViewById(R.id.select_position_layout);
                positionText = (TextView) root.findViewById(R.id.tv_position);
                selectedIcon = (ImageView) root.findViewById(R.id.img_selected);
            }
        }
    }
}
