/*
 * Fills each list row from one VideoListBean with a title, a cover image loaded through the
 * Universal Image Loader singleton, a time range, a price and a check mark taken from the bean.
 * Rows are reused through a ViewHolder kept in the view's tag, so every shown field is rewritten
 * on each getView call.
 */
package com.pridatec.liveeducation.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridatec.liveeducation.R;
import com.pridatec.liveeducation.basic.BasicAdapter;
import com.pridatec.liveeducation.bean.VideoListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChooseClassAdapter extends BasicAdapter<VideoListBean>{
    public ChooseClassAdapter(List<VideoListBean> list, Context context) {
        super(list, context);
    }
    @Override
    public View getView( int position,  View convertView,  ViewGroup parent) {
        final VideoListBean info=list.get(position);
        ViewHolder viewHolder=null;
        // A fresh row inflates the layout and caches its child views in the tag, while a recycled
        // row just reads them back.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView=inflateView(context, R.layout.item_chooseclass);
            viewHolder.item_chooseclass_check=findView(R.id.item_chooseclass_check,convertView);
            viewHolder.item_chooseclass_img=findView(R.id.item_chooseclass_img,convertView);
            viewHolder.item_chooseclass_classname=findView(R.id.item_chooseclass_classname,convertView);
            viewHolder.item_chooseclass_class=findView(R.id.item_chooseclass_class,convertView);
            viewHolder.item_chooseclass_time=findView(R.id.item_chooseclass_time,convertView);
            viewHolder.item_chooseclass_sum=findView(R.id.item_chooseclass_sum,convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }


        viewHolder.item_chooseclass_classname.setText(info.getTitle());
        ImageLoader.getInstance().displayImage(info.getFengmian(),viewHolder.item_chooseclass_img);
        // Joins the two times with a tilde, so values A and B give "A~B", and a null value prints
        // as "null".
        viewHolder.item_chooseclass_time.setText(info.getZhibotime()+"~"+info.jieshutime);
        // The price is shown after a ￥ sign, in whatever text form getPrice() gives.
        viewHolder.item_chooseclass_sum.setText("￥"+info.getPrice());
        // The box only mirrors info.check, and because it is disabled it ignores taps, so a change
        // to the mark has to come from updating the bean and redrawing.
        viewHolder.item_chooseclass_check.setChecked(info.check);
        viewHolder.item_chooseclass_check.setEnabled(false);

        return convertView;
    }
    class ViewHolder{
        private CheckBox item_chooseclass_check;
        private ImageView item_chooseclass_img;
        private TextView item_chooseclass_classname,item_chooseclass_class,
                item_chooseclass_time,item_chooseclass_sum;

    }
}
