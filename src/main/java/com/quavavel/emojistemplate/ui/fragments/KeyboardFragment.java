/*
 * Handles key presses for an on-screen keyboard layout through the default EventBus. It receives
 * ViewClickedEvent and, depending on the clicked view's id, toggles shift or swaps the letter and
 * symbol panels. Delete and typed keys are re-posted as a CharacterSelectedEvent. The fragment is
 * registered from onCreate to onDestroy, but its view fields are set only in onViewCreated, so
 * click events are expected to arrive only once the view exists.
 */
package com.quavavel.emojistemplate.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavavel.emojistemplate.R;
import com.quavavel.emojistemplate.ui.events.CharacterSelectedEvent;
import com.quavavel.emojistemplate.ui.events.ViewClickedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class KeyboardFragment extends Fragment {

    private static final String TAG = KeyboardFragment.class.getSimpleName();

    private View mAlpha;
    private View mShift;
    private View mSymbols;

    public KeyboardFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_keyboard, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mShift = view.findViewById(R.id.shift);
        mAlpha = view.findViewById(R.id.alpha);
        // The symbol panel, shown by the number_symbols key and hidden again by the
        // alpha_characters key.
        mSymbols = view.findViewById(R.id.num);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(ViewClickedEvent viewClickedEvent) {
        View v = viewClickedEvent.view;

        // Shift is kept as the selected state of the shift view; it stays on until pressed again
        // and is not reset after a character is sent.
        switch (v.getId()) {
            case R.id.shift:
                mShift.setSelected(!mShift.isSelected());
                break;
            case R.id.delete:
                EventBus.getDefault().post(new CharacterSelectedEvent());
                break;
            case R.id.number_symbols:
                mAlpha.setVisibility(View.GONE);
                mSymbols.setVisibility(View.VISIBLE);
                break;
            case R.id.alpha_characters:
                mAlpha.setVisibility(View.VISIBLE);
                mSymbols.setVisibility(View.GONE);
                break;
            default:
                // Any other key must carry its character as a String tag; with shift selected it
                // is uppercased, so a tag "a" posts "A".
                final String s = (String) v.getTag();
                EventBus.getDefault().post(new CharacterSelectedEvent(mShift.isSelected() ? s.toUpperCase() : s));
                break;
        }
    }
}
