/*
 * Draws the sub-items of one record. Each row has a title, a checkbox and an icon: the checkbox's
 * visibility follows the item's showcheckbox and its tick follows isclick, and the icon is yin2
 * when isPlay is set and yin1 otherwise. Ticking the box writes the new state back into the item,
 * so the bean stays the source that the next getView reads from.
 */
package com.pridatec.liveeducation.adatper;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridatec.liveeducation.R;
import com.pridatec.liveeducation.basic.BasicAdapter;
import com.pridatec.liveeducation.bean.MyRecordingABean;

import java.util.List;

public class MyrecordNestAdatper extends BasicAdapter<MyRecordingABean.FubiaotiBean> {
    private Boolean showCheck = false;

    public MyrecordNestAdatper(List<MyRecordingABean.FubiaotiBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyRecordingABean.FubiaotiBean info = list.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflateView(context, R.layout.myrecrd_item);
            viewHolder.im_icon = findView(R.id.myrecrd_item_iamge, convertView);
            viewHolder.tv_title = findView(R.id.myrecrd_item_title, convertView);
            viewHolder.cb_check = findView(R.id.myrecrd_item_checkbox, convertView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

            viewHolder.tv_title.setText(info.getMingcheng());
            // Both visibility states are set explicitly because a recycled row may still carry the
            // other one.
            if (info.showcheckbox) {
                viewHolder.cb_check.setVisibility(View.VISIBLE);
            } else {
                viewHolder.cb_check.setVisibility(View.GONE);
            }
            // The tick follows the item too, not the row's previous item.
            viewHolder.cb_check.setChecked(info.isclick);
            // This is a click listener rather than a checked-change one, so the setChecked just
            // above does not write back. It is bound again on each call so it captures this row's
            // item.
            viewHolder.cb_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.isclick = ((CheckBox) v).isChecked();
                }
            });
        // The icon is set in both branches, so a reused row cannot keep the previous item's play
        // state.
        if (info.isPlay){
            viewHolder.im_icon.setImageDrawable(ContextCompat.getDrawable(context,R.mipmap.yin2));
        }else {
            viewHolder.im_icon.setImageDrawable(ContextCompat.getDrawable(context,R.mipmap.yin1));
        }

        return convertView;
    }

    class ViewHolder {
        private ImageView im_icon;
        private TextView tv_title;
        private CheckBox cb_check;

    }

    /**
     * Stores the flag and calls notifyDataSetChanged so the visible rows are drawn again.
     */
    public void setShowCheck(Boolean showCheck) {
        this.showCheck = showCheck;
        notifyDataSetChanged();
    }
}
