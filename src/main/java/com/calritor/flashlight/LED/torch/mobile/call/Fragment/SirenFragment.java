/*
 * Shows four image buttons and opens a separate activity for each one: bike, car, jeep or siren.
 * onCreateView inflates the layout, looks up the four ImageView fields, then registers the
 * fragment itself as their shared click listener, so onClick tells the buttons apart only by view
 * ID. The lifecycle overrides do nothing beyond calling super.
 */
package com.calritor.flashlight.LED.torch.mobile.call.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calritor.flashlight.LED.torch.mobile.call.R;
import com.calritor.flashlight.LED.torch.mobile.call.activity.BikeActivity;
import com.calritor.flashlight.LED.torch.mobile.call.activity.CarActivity;
import com.calritor.flashlight.LED.torch.mobile.call.activity.JeepActivity;
import com.calritor.flashlight.LED.torch.mobile.call.activity.SirenActivity;

public class SirenFragment extends Fragment implements View.OnClickListener{

    private ImageView ivBike, ivCar, ivJeep, ivSiren;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself, and attaching it here would give the view a parent too early.
        View view = inflater.inflate(R.layout.sirenfragment, container, false);
        initView(view);
        // Must run after initView, because it dereferences the fields that initView fills; the
        // view argument is not read.
        initViewListener(view);
        return view;
    }

    private void initView(View view) {

        ivBike = view.findViewById(R.id.ivBike);
        ivCar = view.findViewById(R.id.ivCar);
        ivJeep = view.findViewById(R.id.ivJeep);
        ivSiren = view.findViewById(R.id.ivSiren);
    }

    private void initViewListener(View view) {
        ivBike.setOnClickListener(this);
        ivCar.setOnClickListener(this);
        ivJeep.setOnClickListener(this);
        ivSiren.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //Start activity action on clicklisteners
    @Override
    public void onClick(View v) {

        // Each tap starts a new instance of the matching activity from the host activity; an ID
        // with no matching case is ignored.
        switch (v.getId()) {
            case R.id.ivBike:
                startActivity(new Intent(getActivity(), BikeActivity.class));
                break;
            case R.id.ivCar:
                startActivity(new Intent(getActivity(), CarActivity.class));
                break;
            case R.id.ivJeep:
                startActivity(new Intent(getActivity(), JeepActivity.class));
                break;
            case R.id.ivSiren:
                startActivity(new Intent(getActivity(), SirenActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
