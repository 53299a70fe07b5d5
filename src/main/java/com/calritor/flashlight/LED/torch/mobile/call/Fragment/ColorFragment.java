/*
 * Lets the user switch a full-layout background between the default color and a chosen color, and
 * pick that color from a horizontal list or a color picker dialog. The on/off state is shown by
 * which of two image buttons is visible, and ColorBackground and NormalBackGround swap them. The
 * chosen color is kept in pickercolor and saved under "pickercolor" in the "MyListPref"
 * preferences. onCreateView reloads the saved color but does not apply it; the color appears only
 * when the user turns the switch on.
 */
package com.calritor.flashlight.LED.torch.mobile.call.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.calritor.flashlight.LED.torch.mobile.call.R;
import com.calritor.flashlight.LED.torch.mobile.call.adapter.ColorAdap;
import com.calritor.flashlight.LED.torch.mobile.call.utils.DisplayMetricsHandler;
import com.calritor.flashlight.LED.torch.mobile.call.utils.Share;
import com.flask.colorpicker.ColorPickerView;
import com.google.android.gms.ads.AdView;

public class ColorFragment extends Fragment implements View.OnClickListener, ColorAdap.ItemListner {

    /**
     * The two buttons form one switch: iv_switch_off shows while the default background is up, and
     * iv_switch_on shows while the chosen color is applied; onViewClciked reads their visibility
     * to learn the current state.
     */
    private ImageButton iv_switch_off, iv_switch_on;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * ARGB color to apply; 0 means no color has been chosen, which makes ColorBackground refuse
     * and show a toast instead.
     */
    private int pickercolor = 0;
    private ImageView iv_color;

    Context context = getActivity();
    private RecyclerView rv_SelectColor;
    private ColorAdap colorAdap;
    /**
     * Entries handed to ColorAdap for the horizontal list: the first is a drawable resource and
     * the remaining fourteen are color resources.
     */
    private int[] ColorSelection = new int[]{
            R.drawable.ic_default,
            R.color.Color1,
            R.color.Color2,
            R.color.Color3,
            R.color.Color4,
            R.color.Color5,
            R.color.Color6,
            R.color.Color7,
            R.color.Color8,
            R.color.Color9,
            R.color.Color10,
            R.color.Color11,
            R.color.Color12,
            R.color.Color13,
            R.color.Color14
    };
    protected AdView adView;
    private ConstraintLayout lv_constrain;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.colorfragment, container, false);

        initView(view);
        initViewAction(view);
        initViewListner(view);
        // Preferences are opened after the views are wired, which works because they are first
        // used only from click callbacks, and those cannot fire before this method returns.
        preferences = getActivity().getSharedPreferences("MyListPref", Context.MODE_PRIVATE);
        // A stored 0 is ignored, so pickercolor keeps its 0 "none" value; a saved color is only
        // restored into the field here and is applied later, when the switch is pressed.
        if (preferences.contains("pickercolor") && preferences.getInt("pickercolor", 0) != 0) {
            pickercolor = preferences.getInt("pickercolor", 0);
        }
        return view;
    }

    private void initViewListner(View view) {
        iv_switch_off.setOnClickListener(this);
        iv_switch_on.setOnClickListener(this);
        iv_color.setOnClickListener(this);
    }

    private void initView(View view) {
        iv_switch_off = view.findViewById(R.id.iv_switch_off);
        iv_switch_on = view.findViewById(R.id.iv_switch_on);
        iv_color = view.findViewById(R.id.iv_color);
        lv_constrain = view.findViewById(R.id.lv_constrain);
        adView = view.findViewById(R.id.ad_view);
        rv_SelectColor=view.findViewById(R.id.rv_SelectColor);

    }

    private void initViewAction(View view) {

        Share.loadAdsBanner(getActivity(),adView);
        iv_switch_off.setVisibility(View.VISIBLE);
        iv_switch_on.setVisibility(View.INVISIBLE);
        // The fragment always starts in the off state with the default background, whatever color
        // was saved.
        lv_constrain.setBackgroundColor(getActivity().getResources().getColor(R.color.main_bg));
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        rv_SelectColor.setLayoutManager(layoutManager);
        SetColorAdep();
    }

    /**
     * Builds a new adapter over ColorSelection with this fragment as its item listener, replacing
     * any adapter already set on the list.
     */
    private void SetColorAdep()
    {
        colorAdap = new ColorAdap(getActivity(), ColorSelection, this);
        rv_SelectColor.setAdapter(colorAdap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_switch_off:
                ColorBackground();
                break;
            case R.id.iv_switch_on:
                NormalBackGround();
                break;

            case R.id.iv_color:


                // Dialog.show does not block, so SetColorAdep below runs at once, before the user
                // has picked anything in the dialog.
                openColorPicorDilog();
                SetColorAdep();
                break;
        }
    }

    /**
     * Switches to the lit state only when a color is set; with pickercolor 0 the buttons and
     * background stay as they are.
     */
    private void ColorBackground() {
        if (pickercolor == 0) {
            Toast.makeText(getActivity(), "Please Select a Color", Toast.LENGTH_SHORT).show();
        } else {
            iv_switch_off.setVisibility(View.INVISIBLE);
            iv_switch_on.setVisibility(View.VISIBLE);
            lv_constrain.setBackgroundColor(pickercolor);

        }

    }

    public void NormalBackGround() {
        iv_switch_off.setVisibility(View.VISIBLE);
        iv_switch_on.setVisibility(View.INVISIBLE);
        lv_constrain.setBackgroundColor(getActivity().getResources().getColor(R.color.main_bg));
    }

    private void openColorPicorDilog() {
        final Dialog dialog = new Dialog(getActivity());

        // The transparent window and card backgrounds leave only the dialog layout's own content
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_for_color_pickar);

        CardView card = dialog.findViewById(R.id.card);
        card.setBackground(new ColorDrawable(Color.TRANSPARENT));

        final ColorPickerView colorPicker = dialog.findViewById(R.id.ColorPicker);

        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the picker and saves the color under the key that onCreateView reads, then
                // calls ColorBackground, which turns the switch on even if it was off.
                pickercolor = colorPicker.getSelectedColor();
                editor = preferences.edit();
                editor.putInt("pickercolor", pickercolor);
                editor.apply();
                ColorBackground();
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The dialog is 90% of the screen width, truncated to an int, so a width of 1080 gives
        // 972; its height wraps the content.
        window.setLayout((int) (DisplayMetricsHandler.getScreenWidth() * 0.90), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewClciked(View v, int position) {
        switch (v.getId())
        {
            case R.id.lv_color:
                // Takes the color from the adapter's public field and saves it, but repaints only
                // if the light is already on, so a choice made while off just sets the color for
                // later.
                pickercolor = colorAdap.pickercolor;
                editor = preferences.edit();
                editor.putInt("pickercolor", pickercolor);
                editor.apply();
                if (iv_switch_on.getVisibility()==View.VISIBLE)
                {
                    ColorBackground();
                }

                break;
            // Clears the choice only in memory; the saved value stays, so the next onCreateView
            // restores it.
            case R.id.ivNocolorImage:
                pickercolor=0;
                NormalBackGround();
                break;
        }
    }
}
