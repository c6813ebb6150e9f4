// Stand-in for the AppIntro library's AppIntro (the version with model.SliderPage is not served):
// the members IntroActivity uses, working: slides shown one at a time, skip, next and done.
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.gm.zwyx.R;

import java.util.ArrayList;

public abstract class AppIntro extends AppCompatActivity {
	private final ArrayList<Fragment> slides = new ArrayList<>();
	private int current = 0;
	private boolean skipShown = true;
	private boolean progressButtonEnabled = true;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appintro_layout);
		findViewById(R.id.skip).setOnClickListener(v -> onSkipPressed(slides.get(current)));
		findViewById(R.id.done).setOnClickListener(v -> onDonePressed(slides.get(current)));
		// Next only moves forward. The library's AppIntro shows slides in a ViewPager, so a user
		// can also swipe back and forth and sees page dots. Here only these buttons change the
		// slide.
		findViewById(R.id.next).setOnClickListener(v -> showSlide(current + 1));
	}

	public void addSlide(Fragment fragment) {
		slides.add(fragment);
		if (slides.size() == 1) {
			showSlide(0);
		} else {
			updateButtons();
		}
	}

	private void showSlide(int index) {
		Fragment old = slides.size() > current && index != current ? slides.get(current) : null;
		current = index;
		getSupportFragmentManager().beginTransaction().replace(R.id.appIntroSlide, slides.get(index)).commitNow();
		updateButtons();
		if (old != null) {
			onSlideChanged(old, slides.get(index));
		}
	}

	private void updateButtons() {
		boolean last = current == slides.size() - 1;
		findViewById(R.id.skip).setVisibility(skipShown && !last ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.next).setVisibility(progressButtonEnabled && !last ? View.VISIBLE : View.GONE);
		findViewById(R.id.done).setVisibility(progressButtonEnabled && last ? View.VISIBLE : View.GONE);
	}

	public void setBarColor(int color) {
		findViewById(R.id.appIntroBar).setBackgroundColor(color);
	}

	public void setSeparatorColor(int color) {
		findViewById(R.id.appIntroSeparator).setBackgroundColor(color);
	}

	public void showStatusBar(boolean show) {
		if (show) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public void showSkipButton(boolean show) {
		skipShown = show;
		updateButtons();
	}

	public void setProgressButtonEnabled(boolean enabled) {
		progressButtonEnabled = enabled;
		updateButtons();
	}

	/** The stand-in has no page animation. */
	public void setDepthAnimation() {
	}

	public void onSkipPressed(Fragment currentFragment) {
	}

	public void onDonePressed(Fragment currentFragment) {
	}

	public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
	}
}
