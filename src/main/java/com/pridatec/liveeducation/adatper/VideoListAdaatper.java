/*
 * Shows each VideoListBean as a grid cell with a cover image, a time text from getZhibotime() and
 * a title. Cells are reused through a ViewHolder kept in the view's tag.
 */
package com.pridatec.liveeducation.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridatec.liveeducation.R;
import com.pridatec.liveeducation.app.MyAppliction;
import com.pridatec.liveeducation.basic.BasicAdapter;
import com.pridatec.liveeducation.bean.VideoListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoListAdaatper extends BasicAdapter<VideoListBean> {
    /**
     * Takes a raw List, and getView reads each element as a VideoListBean.
     */
    public VideoListAdaatper(List list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoListBean info = list.get(position);
        ViewHolder viewHolder = null;
        // Inflation and view lookups happen once per cell, and later calls only bind the data
        // again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflateView(context, R.layout.zbgridview_item);
            viewHolder.tv_title = findView(R.id.zbitem_title, convertView);
            viewHolder.tv_riqi = findView(R.id.zbitem_riqi, convertView);
            viewHolder.iv_pic = findView(R.id.zbitme_image, convertView);
            viewHolder.iv_gou=findView(R.id.zbitem_gou, convertView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The cover loads through the shared ImageLoader with the display options held statically
        // on MyAppliction.
        ImageLoader.getInstance().displayImage(info.getFengmian(), viewHolder.iv_pic, MyAppliction.mMemmoryOptions);
        viewHolder.tv_riqi.setText(info.getZhibotime());
        viewHolder.tv_title.setText(info.getTitle());
        return convertView;
    }

    class ViewHolder {
        private ImageView iv_pic,iv_gou;
        private TextView tv_title, tv_riqi;

    }
}
