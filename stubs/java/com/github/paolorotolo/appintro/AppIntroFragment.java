// Stand-in for the AppIntro library's AppIntroFragment: one slide (image, description, colours, font).
package com.github.paolorotolo.appintro;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.paolorotolo.appintro.model.SliderPage;

public class AppIntroFragment extends Fragment {
	private SliderPage page;

	public static AppIntroFragment newInstance(SliderPage page) {
		AppIntroFragment fragment = new AppIntroFragment();
		// The page is kept in a field, not in the fragment's arguments as the library does, so a
		// fragment the system recreates has no page.
		fragment.page = page;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(page.getBgColor());
		ImageView image = new ImageView(getContext());
		image.setImageResource(page.getImageDrawable());
		layout.addView(image);
		TextView description = new TextView(getContext());
		description.setText(page.getDescription());
		description.setTextColor(page.getDescColor());
		description.setGravity(Gravity.CENTER);
		description.setPadding(32, 32, 32, 32);
		if (page.getDescTypeface() != null) {
			description.setTypeface(Typeface.createFromAsset(getContext().getAssets(), page.getDescTypeface()));
		}
		layout.addView(description);
		return layout;
	}
}
