// Stand-in for the AppIntro library's model.SliderPage: what one slide shows.
package com.github.paolorotolo.appintro.model;

/**
 * Unlike the library's SliderPage, this one has no title, title colour or title typeface.
 */
public class SliderPage {
	private CharSequence description;
	private int descColor;
	private int bgColor;
	private String descTypeface;
	private int imageDrawable;

	public CharSequence getDescription() { return description; }

	public void setDescription(CharSequence description) { this.description = description; }

	public int getDescColor() { return descColor; }

	public void setDescColor(int descColor) { this.descColor = descColor; }

	public int getBgColor() { return bgColor; }

	public void setBgColor(int bgColor) { this.bgColor = bgColor; }

	public String getDescTypeface() { return descTypeface; }

	public void setDescTypeface(String descTypeface) { this.descTypeface = descTypeface; }

	public int getImageDrawable() { return imageDrawable; }

	public void setImageDrawable(int imageDrawable) { this.imageDrawable = imageDrawable; }
}
