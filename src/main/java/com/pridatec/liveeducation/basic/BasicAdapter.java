/*
 * Generic list adapter over a List<T> and a Context. Subclasses supply getView and use the inflate
 * and lookup helpers, while the count and the items come from the list.
 */
package com.pridatec.liveeducation.basic;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BasicAdapter<T> extends BaseAdapter {

    protected static final String TAG = BasicAdapter.class.getName();
    /** 数据载体 */
    protected List<T> list;
    /** 上下文 */
    protected Context context;

    public BasicAdapter(List<T> list, Context context) {
        super();
        this.list = list;
        this.context = context;
    }

    /**
     * Stores the given reference and redraws, and a null list shows zero rows.
     */
    public void setListForAdapter(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // A position outside the list throws from List.get.
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when items move.
        return position;
    }

    public abstract View getView( int position,  View convertView,  ViewGroup parent);


    @SuppressWarnings("unchecked")
    protected <E extends View> E findView(int id, View convertView) {
        return (E) convertView.findViewById(id);
    }

    protected View inflateView(Context context, int layout) {
        // With a null root, the layout_ attributes on the layout's top view are not applied, and
        // the containing list gives the row default parameters.
        return LayoutInflater.from(context).inflate(layout, null);
    }
    public void toastMsg(View parent, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Snackbar.make(parent, msg, Snackbar.LENGTH_SHORT).show();
        }
    }

    public void toastMsg(View parent, int msgid) {
        Snackbar.make(parent, msgid, Snackbar.LENGTH_SHORT).show();
    }
}
