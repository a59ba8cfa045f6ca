/*
 * Acts as a car picker: tapping this view opens a popup with a search field and a list of cars,
 * and choosing a row makes that car the active one and shows it inside this view. The popup
 * content is inflated once at construction, while the popup window itself is built on the first
 * click. Typing filters the adapter given to setAdapter, so setAdapter must be called before any
 * text is entered. On each opening, the list's next layout is reported once to an optional
 * external listener.
 */
package com.pelritec.core.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelritec.core.R;
import com.pelritec.core.android.adapter.carlist.CarListAdapter;
import com.pelritec.core.android.controller.CarDataController;
import com.pelritec.core.android.interfaces.OnSelectCarClickListener;
import com.cezarius.androidtools.helper.KeyboardHelper;

public class SpinnerSelectCar extends FrameLayout {
    private CarListAdapter _adapter;
    private PopupWindow _popupWindow;

    private SpinnerSelectCar.OnLayoutChangeListener _onLayoutChangeListener;

    public CarListAdapter getAdapter() {
        return _adapter;
    }

    public void setOnLayoutChangeListener(OnLayoutChangeListener onLayoutChangeListener) {
        _onLayoutChangeListener = onLayoutChangeListener;
    }

    /**
     * Removing before adding keeps the same scroll listener from being registered twice when
     * setAdapter is called again with it.
     */
    public void setAdapter(CarListAdapter adapter, RecyclerView.OnScrollListener onScrollListener) {
        this._adapter = adapter;
        adapter.setOnSelectCarClickListener(_onSelectCarClickListener);

        _list.removeOnScrollListener(onScrollListener);
        _list.addOnScrollListener(onScrollListener);
        _list.setAdapter(adapter);
    }

    /**
     * Hides the keyboard, marks the tapped car active, redraws the rows, shows the choice in this
     * view, and then closes the popup if it was ever built.
     */
    private OnSelectCarClickListener _onSelectCarClickListener = new OnSelectCarClickListener() {
        @Override
        public void onItemClick(int position) {
            KeyboardHelper.hideKeyboard(getContext(), _popupView.findViewById(R.id.editText));
            CarDataController.getInstance().setActiveCar(_adapter.getItem(position));
            _adapter.notifyDataSetChanged();
            setSelection(position);
            if (_popupWindow != null) {
                _popupWindow.dismiss();
            }
        }
    };

    private RecyclerView _list;
    private View _popupView;

    public SpinnerSelectCar(Context context) {
        super(context);
        init();
    }

    public SpinnerSelectCar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpinnerSelectCar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SpinnerSelectCar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Ignores positions out of range: with three cars, -1 and 3 are skipped, while 0 to 2 bind the
     * car at that position into a holder built on this view.
     */
    public void setSelection(int position) {
        if (position > -1 && _adapter != null && _adapter.getItemCount() > position) {
            _adapter.setItemViewHolder(new CarListAdapter.SelectedCarViewHolder(this), position, true);
        }
    }

    private void init() {
        _popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_car_spinner, null);

        _list = _popupView.findViewById(R.id.listView);

        // Field initializers run before any constructor body, so _popupClickListener is already
        // assigned when init registers it here.
        setOnClickListener(_popupClickListener);
        setUpList();
        setEditText();
    }

    private void setEditText() {
        final EditText editText = _popupView.findViewById(R.id.editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on the full current text at each change; clearing the field when the
                // popup closes sends an empty string through here.
                _adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the keyboard once the search field loses focus.
                if (!hasFocus) {
                    KeyboardHelper.hideKeyboard(getContext(), v);
                }
            }
        });
    }

    private void setUpList() {
        _list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        _list.setItemAnimator(new DefaultItemAnimator());
        _list.addItemDecoration(new LimitedHeightRecyclerView.DividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.list_divider)));
        // At construction the adapter is still null, so the list has none until setAdapter is
        // called.
        _list.setAdapter(_adapter);
        // Caps the recycled views kept per view type: one each for types 0 and 2, and ten for type
        // 1.
        RecyclerView.RecycledViewPool pool = _list.getRecycledViewPool();
        pool.setMaxRecycledViews(0, 1);
        pool.setMaxRecycledViews(1, 10);
        pool.setMaxRecycledViews(2, 1);
    }

    private void setPopupWindow() {
        // The width is read once, when the popup is first built, so the popup keeps that width
        // even if this view is later resized.
        _popupWindow = new PopupWindow(
                _popupView,
                getWidth(),
                LayoutParams.WRAP_CONTENT
        );

        _popupWindow.setOutsideTouchable(true);
        _popupWindow.setFocusable(true);
        _popupWindow.setBackgroundDrawable(getContext().getDrawable(R.drawable.car_spinner_popup_bg));
        _popupWindow.setElevation(getResources().getDimensionPixelSize(R.dimen.padding_16));
        _popupWindow.setAnimationStyle(R.style.Spinner_SelectCar_Popup_Animation);
        // Clearing the search text on close resets the filter before the next opening.
        _popupWindow.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((EditText) _popupView.findViewById(R.id.editText)).getText().clear();
            }
        });
    }

    private View.OnClickListener _popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Built lazily on the first click, by which time getWidth returns this view's laid-out
            // width.
            if (_popupWindow == null) {
                setPopupWindow();
            }

            // Added again on every click, because the listener removes itself after its first
            // call.
            _list.addOnLayoutChangeListener(_layoutChangeListener);

            // Dismissing first closes a popup that is still open before it is shown again below
            // this view.
            _popupWindow.dismiss();
            _popupWindow.showAsDropDown(SpinnerSelectCar.this);
        }
    };

    private View.OnLayoutChangeListener _layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Removing itself means the external listener hears only the first layout after each
            // opening.
            v.removeOnLayoutChangeListener(this);
            if (_onLayoutChangeListener != null) {
                _onLayoutChangeListener.onLayoutChange((RecyclerView) v);
            }
        }
    };

    public interface OnLayoutChangeListener {
        void onLayoutChange(RecyclerView list);
    }
}
