/*
 * Shows a list of Step3Bean rows, each with the bean's name and, only when the adapter is built
 * for JSABean.Field.HAZARDS, a camera icon and label. The rows live in the adapter's own list,
 * which set replaces, so getCount and getView read that list instead of ArrayAdapter's storage.
 * For hazard rows the photo callback picks the icon and receives taps, so setPhotoInterface must
 * be called before rows are drawn.
 */
package com.valsabex.tst.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsabex.tst.beans.JSABean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.ui.OnPhotoChangedInterface;

import java.util.ArrayList;
import java.util.List;

public class MyListAdapterStepThree extends ArrayAdapter<Step3Bean> {

	private List<Step3Bean> items;
	private Enum fieldType;
	private OnPhotoChangedInterface photo;

	public MyListAdapterStepThree(Context context, Enum fieldType) {
		super(context, R.layout.list_team_jsa);
		this.fieldType = fieldType;
		items = new ArrayList<>();
	}

	public void setPhotoInterface(OnPhotoChangedInterface photo) {
		this.photo = photo;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.list_item_step3, null);
		}
		final Step3Bean bean = items.get(position);
		TextView btnName = v.findViewById(R.id.button1);
		ImageView cameraIcon = v.findViewById(R.id.cameraIcon);
		if(fieldType == JSABean.Field.HAZARDS) {
			cameraIcon.setVisibility(View.VISIBLE);

			// This is asked on every bind, so the icon shows the state as of the row's last draw,
			// and that same value is passed to add when the icon is tapped.
			final boolean imageAttached = photo.check(bean);

			if (imageAttached) {
				cameraIcon.setImageResource(R.drawable.camera_d);
			} else {
				cameraIcon.setImageResource(R.drawable.camera);
			}

			cameraIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					photo.add(bean.getId(), imageAttached);
				}
			});
		} else {
			cameraIcon.setVisibility(View.GONE);
		}
		// The label copies the icon's visibility, so it shows for hazard rows and is gone
		// otherwise.
		v.findViewById(R.id.cameraLabel).setVisibility(cameraIcon.getVisibility());

		btnName.setText(bean.getName());
		v.setTag(bean);

		return v;
	}

	public void set(List<Step3Bean> menu) {
		this.items = menu;
		this.notifyDataSetChanged();
	}

}
