package com.pridatec.liveeducation.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridatec.liveeducation.R;
import com.pridatec.liveeducation.adatper.ChooseClassAdapter;
import com.pridatec.liveeducation.app.AppManager;
import com.pridatec.liveeducation.basic.BaseActivity;
import com.pridatec.liveeducation.bean.VideoListBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Lets the user tick lessons of a class, shows the count and total price, and passes the selection
 * to PayActivity.
 */
public class ChooseClassActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	ImageView include_image;
	TextView include_text;

	ListView chooseclass_list;
	CheckBox chooseclass_selectall;
	TextView chooseclass_sum;
	TextView chooseclass_subment;

	ChooseClassAdapter adapter;
	String classId;
	List<VideoListBean> list;
	int classNum;
	String price;

	@Override
	public void initView() {
		setContentView(R.layout.activity_chooseclass);
		chooseclass_list = findView(R.id.chooseclass_list);
		chooseclass_selectall = findView(R.id.chooseclass_selectall);
		chooseclass_sum = findView(R.id.chooseclass_sum);
		chooseclass_subment = findView(R.id.chooseclass_subment);
		include_image = findView(R.id.include_image);
		include_text = findView(R.id.include_text);
		classId = getIntent().getStringExtra("classId");
		// Comes from the "bean" extra and may be null, so the click and price handlers check for
		// null or empty before using it.
		list = (List<VideoListBean>) getIntent().getSerializableExtra("bean");
	}

	@Override
	public void setListener() {
		include_text.setText("购买课程");
		include_image.setImageResource(R.mipmap.back);
		include_image.setOnClickListener(this);
		chooseclass_subment.setOnClickListener(this);
		chooseclass_selectall.setOnClickListener(this);
		chooseclass_list.setOnItemClickListener(this);
	}

	@Override
	public void setOthers() {
		initList();
	}

	@Override
	public void addActivity() {
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_image:
			finish();
			break;
		case R.id.chooseclass_subment:
			if (list != null && list.size() > 0) {
				StringBuffer sb = new StringBuffer();
				for (VideoListBean bean : list) {
					if (bean.check) {
						sb.append(bean.getId()+",");
					}
				}
				// Drops the trailing comma, so ids 3 and 7 become "3,7". The string stays empty
				// when nothing is ticked.
				if (sb.length()>0) {
					sb.deleteCharAt(sb.length()-1);
				}
				// classNum changes only in calculatePrice, so it stays 0 until a lesson is
				// toggled. Submitting before that shows the "at least one" toast.
				if (classNum > 0) {
					Intent intent = new Intent(this, PayActivity.class);
					intent.putExtra("type", "2");
					intent.putExtra("classId", classId);
					intent.putExtra("price", price);
					intent.putExtra("num", "" + classNum);
					intent.putExtra("kid", sb.toString());
					startActivity(intent);
				} else {
					toastMsg(chooseclass_list, "至少选择一个课时");
				}
			} else {
				toastMsg(chooseclass_list, "没有可选课时");
			}
			break;
		case R.id.chooseclass_selectall:
			if (chooseclass_selectall.isChecked()) {
				selectAll();
			} else {
				romoveAll();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A pay value of "2" marks a lesson that is already bought, so tapping it does not toggle
		// it.
		if ("2".equals(list.get(position).getPay())) {
			toastMsg(chooseclass_list, "该课程已经购买过了,无需重复购买。");
		} else {
			list.get(position).check = !list.get(position).check;
			refreshAdapter();
		}
	}

	public void initList() {
		adapter = new ChooseClassAdapter(list, this);
		chooseclass_list.setAdapter(adapter);
	}

	public void selectAll() {
		if (list != null && list.size() > 0) {
			for (VideoListBean bean : list) {
				bean.check = !"2".equals(bean.getPay());//已购买的课时不选
			}
			refreshAdapter();
		} else {
			toastMsg(chooseclass_list, "没有可选课时");
		}
	}

	public void romoveAll() {
		if (list != null && list.size() > 0) {
			for (VideoListBean bean : list) {
				bean.check = false;
			}
			refreshAdapter();
		} else {
			toastMsg(chooseclass_list, "没有可选课时");
		}
	}

	/**
	 * Redraws the rows, then recomputes the totals so the footer matches the ticks.
	 */
	public void refreshAdapter() {
		adapter.notifyDataSetChanged();
		calculatePrice();
	}

	public void calculatePrice() {
		if (list != null && list.size() > 0) {
			// Totals are rebuilt from scratch on every change. For example, ticked prices "10.5"
			// and "20" give classNum 2 and sum 30.50, shown as "￥30.50": decimal, so no binary noise.
			classNum = 0;
			BigDecimal sum = new BigDecimal("0.00");
			for (VideoListBean bean : list) {
				if (bean.check) {
					classNum++;
					// Each price must parse as a decimal, or NumberFormatException is thrown.
					sum = sum.add(new BigDecimal(bean.getPrice()));
				}
			}
			chooseclass_sum.setText("￥" + sum);
			chooseclass_subment.setText("购买(" + classNum + ")");
			// Kept as text because it is sent to PayActivity as a string extra.
			price = "" + sum;
		} else {
			toastMsg(chooseclass_list, "没有可选课时");
		}
	}

}
