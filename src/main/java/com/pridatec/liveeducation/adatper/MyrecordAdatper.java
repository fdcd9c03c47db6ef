/*
 * Lists records, and each row shows a date, a name and a nested MyListView of the record's
 * getFubiaoti() items drawn by MyrecordNestAdatper. A tap in a nested list is passed to the
 * RecordingInterface given to the constructor, together with the outer row's position and the
 * tapped item's position.
 */
package com.pridatec.liveeducation.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pridatec.liveeducation.R;
import com.pridatec.liveeducation.basic.BasicAdapter;
import com.pridatec.liveeducation.bean.MyRecordingABean;
import com.pridatec.liveeducation.widget.MyListView;

import java.util.List;

public class MyrecordAdatper extends BasicAdapter<MyRecordingABean> {
    private Boolean showCheck = false;
    /**
     * Receives every nested tap, and if it is null a tap throws NullPointerException inside the
     * listener.
     */
    RecordingInterface recordingInterface;

    public MyrecordAdatper(List<MyRecordingABean> list, Context context,RecordingInterface recordingInterface) {
        super(list, context);
this.recordingInterface=recordingInterface;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyRecordingABean info = list.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflateView(context, R.layout.myrecord);
            viewHolder.lv_icon = findView(R.id.myrecord_listview, convertView);
            viewHolder.tv_riqi = findView(R.id.myrecord_text_riqi, convertView);
            viewHolder.tv_title = findView(R.id.myrecord_text_title, convertView);

            // Each record gets its own nested adapter over its own sub-item list.
            viewHolder.adatper = new MyrecordNestAdatper(info.getFubiaoti(), context);
            viewHolder.lv_icon.setAdapter(viewHolder.adatper);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

            // A recycled row still holds the adapter of the record it showed before, so a new
            // adapter over the current record's items replaces it.
            viewHolder.adatper = new MyrecordNestAdatper(info.getFubiaoti(), context);

            viewHolder.lv_icon.setAdapter(viewHolder.adatper);



        }
        // rebound on every call so a recycled row reports its current position
        viewHolder.lv_icon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positions, long id) {
                // For example, tapping the third item in the first record calls beginRecord(0, 2).
                recordingInterface.beginRecord(position,positions);
            }
        });
        viewHolder.tv_riqi.setText(info.getCreatetime());
        viewHolder.tv_title.setText(info.getMingcheng());

        return convertView;
    }


    class ViewHolder {
        private MyListView lv_icon;
        private TextView tv_title, tv_riqi;
        private MyrecordNestAdatper adatper;
    }


}
