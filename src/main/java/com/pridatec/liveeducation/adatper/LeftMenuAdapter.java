/*
 * Draws each menu entry as a text label plus an icon, and switches both on the entry's isSelect
 * flag. Selected entries get green text and the xuanzhong_tupian image, and the others get black
 * text and the tupian image. Row views are reused through a ViewHolder kept in the view's tag.
 */
package com.pridatec.liveeducation.adatper;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridatec.liveeducation.R;
import com.pridatec.liveeducation.app.MyAppliction;
import com.pridatec.liveeducation.basic.BasicAdapter;
import com.pridatec.liveeducation.bean.LeftMenuBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LeftMenuAdapter extends BasicAdapter<LeftMenuBean> {
    public LeftMenuAdapter(List<LeftMenuBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView( int position,  View convertView,  ViewGroup parent) {
        final LeftMenuBean info=list.get(position);
        ViewHolder viewHolder=null;
        // Only the first use of a row inflates the layout and looks up its views.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView= inflateView(context, R.layout.item_left_menu);
            viewHolder.leftMenuTv=findView(R.id.item_left_menu_tv,convertView);
            viewHolder.leftMenuIv=findView(R.id.item_left_menu_iv,convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }

            viewHolder.leftMenuTv.setText(list.get(position).mingcheng);
            // Both branches set the colour and the image, so a recycled row never keeps the look
            // of the entry it showed before.
            if (list.get(position).isSelect) {
                viewHolder.leftMenuTv.setTextColor(ContextCompat.getColor(context, R.color.green_3ad556));
                // Images go through the shared ImageLoader with the display options held
                // statically on MyAppliction, and both branches use the same options.
                ImageLoader.getInstance().displayImage(list.get(position).xuanzhong_tupian,
                        viewHolder.leftMenuIv, MyAppliction.mMemmoryOptions);
            } else {
                viewHolder.leftMenuTv.setTextColor(ContextCompat.getColor(context, R.color.black));
                ImageLoader.getInstance().displayImage(list.get(position).tupian,
                        viewHolder.leftMenuIv, MyAppliction.mMemmoryOptions);
            }

        return convertView;
    }
    class ViewHolder{
        private TextView leftMenuTv;
        private ImageView leftMenuIv;

    }
}
