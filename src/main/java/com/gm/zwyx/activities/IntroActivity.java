/*
 * Shows a three-slide onboarding carousel built on the AppIntro library, with French descriptions,
 * a shared colour scheme and Roboto fonts. Pressing skip or done stores the "intro_has_been_seen"
 * boolean preference and closes the activity. The flag is therefore written only when the user
 * leaves through one of those two buttons. The IBaseActivity methods forward to static
 * StaticActivity helpers, so this class can be used wherever an IBaseActivity is expected even
 * though it extends AppIntro rather than BaseActivity.
 */
package com.gm.zwyx.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.model.SliderPage;
import com.gm.zwyx.R;
import com.gm.zwyx.tools.PreferencesHelper;
import com.gm.zwyx.tools.TextTool;

public class IntroActivity extends AppIntro implements IBaseActivity {

    private int currentSlideNumber = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each slide is configured the same way: description, text and background colours, a
        // typeface asset path and an image. The order of the addSlide calls sets the order of the
        // slides.
        SliderPage sliderPage1 = new SliderPage();
        // The whole description, including the parts wrapped in double slashes, goes through
        // TextTool.makeBold before it is set.
        sliderPage1.setDescription(TextTool.makeBold("Bienvenue sur Zwyx !\n\n" +
                "//Jouez des parties de scrabble duplicate// en conditions réelles, et progressez grâce " +
                "aux multiples fonctionnalités de l'application ! (Affichage de la //liste des " +
                "solutions// à chaque coup, différents modes comme //Blitz ou Semi-rapide//, etc.).")
        );
        sliderPage1.setDescColor(ContextCompat.getColor(this, R.color.dialog_text_color));
        sliderPage1.setBgColor(ContextCompat.getColor(this, R.color.secondary_color));
        sliderPage1.setDescTypeface("fonts/Roboto-Regular.ttf");
        sliderPage1.setImageDrawable(R.drawable.intro_slide_1);
        addSlide(AppIntroFragment.newInstance(sliderPage1));

        SliderPage sliderPage2 = new SliderPage();
        sliderPage2.setDescription(TextTool.makeBold("Vous préférez des parties explosives ? //Jouez en Topping !//\nVous " +
                "préférer des parties originales ? //Faites des parties Joker, 7 sur 8, 7 et 8...//\n\n" +
                "Vous trouverez forcément votre bonheur ;)")
        );
        sliderPage2.setDescColor(ContextCompat.getColor(this, R.color.dialog_text_color));
        sliderPage2.setBgColor(ContextCompat.getColor(this, R.color.secondary_color));
        sliderPage2.setDescTypeface("fonts/Roboto-Regular.ttf");
        sliderPage2.setImageDrawable(R.drawable.intro_slide_2);
        addSlide(AppIntroFragment.newInstance(sliderPage2));

        SliderPage sliderPage3 = new SliderPage();
        sliderPage3.setDescription(TextTool.makeBold("Zwyx vous permet en outre de vérifier " +
                "si n'importe quel mot est valide, //conformément au dernier dictionnaire officiel du scrabble//, en vous donnant " +
                "en plus //sa définition//.\n\nBon scrabble !")
        );
        sliderPage3.setDescColor(ContextCompat.getColor(this, R.color.dialog_text_color));
        sliderPage3.setBgColor(ContextCompat.getColor(this, R.color.secondary_color));
        sliderPage3.setDescTypeface("fonts/Roboto-Regular.ttf");
        sliderPage3.setImageDrawable(R.drawable.intro_slide_3);
        addSlide(AppIntroFragment.newInstance(sliderPage3));

        // The bottom bar uses the primary colour with a white separator, while the slides use the
        // secondary colour.
        setBarColor(ContextCompat.getColor(this, R.color.primary_color));
        setSeparatorColor(Color.WHITE);

        // The status bar is hidden, and the skip button stays visible so the user can leave before
        // the last slide.
        showStatusBar(false);
        showSkipButton(true);

        setProgressButtonEnabled(true);

        setDepthAnimation();

        // replace regular font with Roboto-Bold in buttons
        TextView skipTextView = (TextView) findViewById(R.id.skip);
        TextView finishTextView = (TextView) findViewById(R.id.done);
        // Each call loads the font from the app assets, so the same file is read once for each
        // button.
        skipTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf"));
        finishTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf"));
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);

        // The flag is written before finish so that it is stored by the time the activity closes.
        PreferencesHelper.storeBooleanInPrefs(this, "intro_has_been_seen", true);
        finish();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        // Same handling as skip: the preference is stored before the activity closes, so both ways
        // out behave the same.
        super.onDonePressed(currentFragment);

        PreferencesHelper.storeBooleanInPrefs(this, "intro_has_been_seen", true);
        finish();
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);

        ++currentSlideNumber;
    }

    @Override
    public String getScreenSizeString() {
        // Delegates to StaticActivity, which needs only the resources.
        return StaticActivity.getScreenSizeString(getResources());
    }

    @Override
    public long getLaunchesNumber() {
        // Passes this activity as the context that StaticActivity reads the launch count from.
        return StaticActivity.getLaunchesNumber(this);
    }

    @Override
    public void makeToast(String text) {
        StaticActivity.makeToast(this, text);
    }

    @Override
    public Context getContext() {
        // The activity itself serves as the context for the helpers that use this interface.
        return this;
    }
}
