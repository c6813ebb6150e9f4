/*
 * Abstract activity base that shows a row of hand tiles backed by a HandLetters model and lets the
 * user rearrange the letters by dragging. onCreate inflates the subclass layout and builds seven
 * empty HandTileLayout children, and updateHandUI copies the model into them. A drag goes through
 * dragLetterOn, which on its first call lifts the letter out of the model and on every call asks
 * the model to make room. It ends in dropLetterOn or dragEnded, which write the letter back and
 * reset the drag state. The drag state is currentDropTargetIndex and currentlyDraggedLetter, which
 * hold -1 and null when no drag is running.
 */
package com.gm.zwyx.activities;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gm.zwyx.HandLetters;
import com.gm.zwyx.IgnoreDropListener;
import com.gm.zwyx.R;
import com.gm.zwyx.dialogs.CheckWordDialog;
import com.gm.zwyx.tools.AssertTool;
import com.gm.zwyx.tools.ScreenTool;
import com.gm.zwyx.uiutils.HandTileLayout;

import java.util.Set;

public abstract class HandLettersActivity extends BaseActivity implements View.OnTouchListener {
    private LinearLayout handLettersLayout;
    private ImageView belowHandLettersImageView;            // the image view displayed below the hand letters
    /**
     * Built during construction, before onCreate, through the overridable
     * createDefaultHandLetters, so a subclass can choose the initial hand.
     */
    private HandLetters handLetters = createDefaultHandLetters();
    private int currentDropTargetIndex = -1;                // index on which we are currently dragging (-1 if none)
    /**
     * Letter lifted out of the hand by the running drag, null when idle; dragLetterOn sets it
     * together with currentDropTargetIndex.
     */
    private Character currentlyDraggedLetter = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The subclass layout must contain R.id.root, handLettersLayout and
        // belowHandLettersImageView, because the lookups below are used without null checks.
        setContentView(getContentLayoutId());

        // drops outside of a valid target are ignored
        findViewById(R.id.root).setOnDragListener(new IgnoreDropListener());

        handLettersLayout = (LinearLayout) findViewById(R.id.handLettersLayout);
        belowHandLettersImageView = (ImageView) findViewById(R.id.belowHandLettersImageView);

        // inflate the hand tiles layout
        createHandLettersLayout(7);
    }

    HandLetters createDefaultHandLetters() {
        return new HandLetters(7);
    }

    protected abstract int getContentLayoutId();

    public HandLetters getHandLetters() { return handLetters; }

    /**
     * Replaces the model only; the tiles keep their old letters until updateHandUI runs, as
     * setHandLettersAndUpdateUI does.
     */
    public void setHandLetters(@NonNull HandLetters handLetters) { this.handLetters = handLetters; }

    public void setHandLettersAndUpdateUI(@NonNull HandLetters handLetters) {
        setHandLetters(handLetters);
        updateHandUI();
    }

    public int getCurrentDropTargetIndex() { return currentDropTargetIndex; }

    public Character getCurrentlyDraggedLetter() { return currentlyDraggedLetter; }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Subclasses re-measure or reflow their views here when the configuration changes, for
        // example on rotation.
        updateLayout();
    }

    abstract void updateLayout();

    /**
     * Rebuilds the tile row from scratch. Width 0 with weight 1 splits the row equally, so with 7
     * tiles each tile gets a seventh of the width left after margins.
     */
    void createHandLettersLayout(int nbLetters) {

        // first clear it if it contains tiles
        getHandLettersLayout().removeAllViews();

        for (int i = 0; i < nbLetters; i++) {

            HandTileLayout handTileLayout = (HandTileLayout) LayoutInflater.from(getContext()).inflate(
                    R.layout.hand_tile_view, getHandLettersLayout(), false);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0 /*width*/, ViewGroup.LayoutParams.WRAP_CONTENT /*height*/, 1 /*weight*/);

            // side margins to separate from vertical separators
            applyHandTileMargin(params, i, nbLetters);

            handTileLayout.setLayoutParams(params);

            initTileLayout(handTileLayout);

            // initialize in Empty state
            handTileLayout.setIsEmpty();

            getHandLettersLayout().addView(handTileLayout);
        }
    }

    protected void applyHandTileMargin(@NonNull LinearLayout.LayoutParams params, int indexInHand, int nbLettersInHand) {
        applyHandTileMargin(getResources(), params, indexInHand, nbLettersInHand);
    }

    /**
     * Each tile gets 3dp above and below. Only the outer ends get 6dp: with 7 tiles, index 0 gets
     * a left margin, index 6 gets a right margin, and indexes 1 to 5 get none. A single tile gets
     * both.
     */
    public static void applyHandTileMargin(@NonNull Resources resources, @NonNull LinearLayout.LayoutParams params, int indexInHand, int nbLettersInHand) {
        int verticalMarginInPx = Math.round(ScreenTool.dpToPx(resources, 3));
        int rightLeftMarginInPx = Math.round(ScreenTool.dpToPx(resources, 6));

        int leftMarginInPx = indexInHand == 0 ? rightLeftMarginInPx : 0;
        int rightMarginInPx = indexInHand == nbLettersInHand - 1 ? rightLeftMarginInPx : 0;

        int topMarginInPx = verticalMarginInPx;
        int bottomMarginInPx = verticalMarginInPx;

        params.setMargins(leftMarginInPx, topMarginInPx, rightMarginInPx, bottomMarginInPx);
    }

    public abstract int getHandTileWidth();

    protected void initTileLayout(HandTileLayout tileLayout) {
        tileLayout.setOnTouchListener(this);
    }

    /**
     * Returns -1 for a view outside the row, which the drag and drop callers assert against.
     */
    int getIndexOfHandTile(@NonNull HandTileLayout toCheck) { return getHandLettersLayout().indexOfChild(toCheck); }

    protected LinearLayout getHandLettersLayout() { return handLettersLayout; }

    public ImageView getBelowHandLettersImageView() { return belowHandLettersImageView; }

    protected void updateHandLettersLayout() {
        for (int i = 0; i < getHandLettersLayout().getChildCount(); i++) {
            ((HandTileLayout)getHandLettersLayout().getChildAt(i)).updateTileLayout();
        }
    }

    // drop the currently dragged letter
    public void dropLetterOn(HandTileLayout dropTarget) {
        int dropIndex = getIndexOfHandTile(dropTarget);
        AssertTool.AssertIsTrue(dropIndex >= 0); // drop target must be one of the hand tiles
        dropLetterOn(dropIndex);
    }

    public void dropLetterOn(int dropTargetIndex) {
        // The drop applies only during a drag and onto an empty slot. Otherwise nothing changes
        // and the drag state is kept, so dragEnded can still act on the last hovered index.
        if (currentlyDraggedLetter != null && getHandLetters().getLetterAt(dropTargetIndex) == null) {
            getHandLetters().replaceLetterAt(dropTargetIndex, currentlyDraggedLetter);
            updateHandUI();
            currentDropTargetIndex = -1;
            currentlyDraggedLetter = null;
        }
    }

    void updateHandUI() {

        // Reads child i for every model index, so the model must not hold more slots than the row
        // has tiles.
        for (int i = 0; i < getHandLetters().getOverallSize(); i++) {
            HandTileLayout tileLayout = (HandTileLayout)getHandLettersLayout().getChildAt(i);
            Character letter = handLetters.getLetterAt(i);
            if (letter != null) {
                tileLayout.setIsFilled(letter);
            } else {
                setEmptyHandTile(tileLayout);
            }
        }
    }

    /**
     * Hook so that subclasses can render empty tiles in their own way; both updateHandUI variants
     * use it.
     */
    protected void setEmptyHandTile(HandTileLayout tileLayout) {
        tileLayout.setIsEmpty();
    }

    /// this function is called when a dragged ended, either on a valid drop target, or on none
    public void dragEnded() {
        // dropLetterOn can leave the state unchanged when the slot is occupied. The reset below
        // ends the drag anyway, so the next dragLetterOn starts a fresh drag.
        if (currentDropTargetIndex != -1) {
            // have not been dropped at its proper position yet
            dropLetterOn(currentDropTargetIndex);
            currentDropTargetIndex = -1;
            currentlyDraggedLetter = null;
        }
    }

    public void dragLetterOn(HandTileLayout dragTarget) {
        int dragTargetIndex = getIndexOfHandTile(dragTarget);
        AssertTool.AssertIsTrue(dragTargetIndex >= 0); // drag target must be one of the hand tiles

        // First call of a drag: keep the tile's letter, empty its slot in the model and redraw the
        // whole row.
        if (currentlyDraggedLetter == null && currentDropTargetIndex == -1) {
            currentlyDraggedLetter = dragTarget.getLetter();
            currentDropTargetIndex = dragTargetIndex;

            // we are starting to drag this tile, hide it right now
            getHandLetters().removeAt(dragTargetIndex);
            updateHandUI();
        }

        // The model gets the newly hovered index and the previous one. If a drag starts on tile 2,
        // the call is makeRoomAround(2, 2); moving on to tile 4 then calls makeRoomAround(4, 2).
        if (currentDropTargetIndex != -1) {
            // move the tiles around a bit to visually make room for the dragged letter.
            Set<Integer> indexesToUpdate = getHandLetters().makeRoomAround(dragTargetIndex, currentDropTargetIndex);
            updateHandUI(indexesToUpdate);
        }

        // Saved so that the next call passes it as the previous index.
        currentDropTargetIndex = dragTargetIndex;
    }

    /**
     * Same per-tile logic as updateHandUI, but it redraws only the indexes returned by
     * makeRoomAround.
     */
    void updateHandUI(Set<Integer> indexesToUpdate) {

        for (int i : indexesToUpdate) {
            HandTileLayout tileLayout = (HandTileLayout)getHandLettersLayout().getChildAt(i);
            Character letter = handLetters.getLetterAt(i);
            if (letter != null) {
                tileLayout.setIsFilled(letter);
            } else {
                setEmptyHandTile(tileLayout);
            }
        }
    }

    void clearHandLetters(int nbTilesInHand) {
        // Only the model is replaced; callers must refresh the tiles themselves.
        setHandLetters(new HandLetters(nbTilesInHand));
    }

    public void displayWordInfo(String word, String definition) {
        CheckWordDialog.newInstance(word, definition).show(getSupportFragmentManager(), "display_word_info_dialog");
    }
}
