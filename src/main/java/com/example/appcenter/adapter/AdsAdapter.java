/*
 * Feeds a RecyclerView that shows an app catalogue taken from the static lists in Share: a banner
 * slider first, then rows of app cells. The cat_id passed in picks the data. "Home" walks every
 * home category and gives one row per category. Any other value is matched against category names
 * in Share.al_app_center_data, and that category's apps are spread over a three-cell first row and
 * one horizontal item per later row. getItemCount and onBindViewHolder must agree on this layout,
 * because the row count is worked out from the same lists and the same split of the first three
 * apps. Every cell opens its app link through AppHelper.rateApp.
 */
package com.example.appcenter.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.example.appcenter.R;
import com.example.appcenter.model.CategoryModel;
import com.example.appcenter.model.SubCatModel;
import com.example.appcenter.utils.AppHelper;
import com.example.appcenter.utils.Share;
import com.example.appcenter.widget.CustomTextSliderView;
import com.example.appcenter.widget.SliderLayout;

public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Compared case-insensitively everywhere: "Home" selects the home branch, and any other value
     * has to equal a category name to show content.
     */
    private String cat_id;

    public AdsAdapter(Context mContext, String cat_id) {
        this.mContext = mContext;
        this.cat_id = cat_id;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row inflates the same rv_layout, which holds the header, home body and category
        // body at once, so binding only switches visibility and no view types are used.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(final AdsAdapter.MyViewHolder holder, final int position) {

        // Position 0 is always the slider header, in both branches, so list rows start at position
        // 1.
        if (position == 0) {
            holder.header.setVisibility(View.VISIBLE);
            holder.body.setVisibility(View.GONE);
            holder.body1.setVisibility(View.GONE);

            ViewGroup.LayoutParams params = holder.slider.getLayoutParams();
            // The slider's own layout params object is changed in place, so the height becomes a
            // quarter of Share.height on the next layout pass.
            params.height = (int) (Share.height * 0.25);

            holder.slider.setPresetTransformer(SliderLayout.Transformer.Default);
            holder.slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            // The header click reads the description of the slide that is showing and passes it to
            // AppHelper.rateApp as the link; only the category branch below sets a description on
            // its slides.
            holder.header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String link = holder.slider.getCurrentSlider().getDescription();
                    AppHelper.rateApp(mContext, link);

                }
            });


            // A recycled or rebound header still holds the slides and indicator dots from the last
            // bind, so they are cleared before the slides are added again.
            holder.slider.removeAllSliders();
            holder.slider.getPagerIndicator().removeAllViews();

            // The home branch makes one slide for each sub-category of every home category; the
            // category branch only looks inside categories whose name matches cat_id.
            if (cat_id.equalsIgnoreCase("Home")) {

                for (int i = 0; i < Share.al_app_center_home_data.size(); i++) {
                    CategoryModel model_cat = Share.al_app_center_home_data.get(i);
                    for (int j = 0; j < model_cat.getSub_category().size(); j++) {
                        final SubCatModel model = model_cat.getSub_category().get(j);
                        // Sub-categories with an empty banner get no slide. A banner that doesn't
                        // contain the fixed image-host path is taken as a relative file name and
                        // gets that path put in front of it.
                        if (!model.getBanner().equalsIgnoreCase("")) {
                            String banner = model.getBanner();
                            if (!banner.contains("http://appcenter-host.example/artwork_apps/assets/images/apps_center/")) {
                                banner = "http://appcenter-host.example/artwork_apps/assets/images/apps_center/" + banner;
                            }

                            CustomTextSliderView textSliderView_home = new CustomTextSliderView(mContext);
                            textSliderView_home.image(banner)
                                    .setScaleType(BaseSliderView.ScaleType.Fit)
                                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                        @Override
                                        public void onSliderClick(BaseSliderView slider) {
                                            String link = model.getApp_link();
                                            AppHelper.rateApp(mContext, link);
                                        }
                                    });

                            holder.slider.addSlider(textSliderView_home);
                        }
                    }
                }

            } else {
                for (int i = 0; i < Share.al_app_center_data.size(); i++) {
                    CategoryModel model_cat = Share.al_app_center_data.get(i);
                    if (model_cat.getName().equalsIgnoreCase(cat_id)) {
                        for (int j = 0; j < model_cat.getSub_category().size(); j++) {
                            final SubCatModel model = model_cat.getSub_category().get(j);
                            if (!model.getBanner().equalsIgnoreCase("")) {
                                String banner = model.getBanner();
                                if (!banner.contains("http://appcenter-host.example/artwork_apps/assets/images/apps_center/")) {
                                    banner = "http://appcenter-host.example/artwork_apps/assets/images/apps_center/" + banner;
                                }

                                Context ctx = mContext.getApplicationContext();

                                CustomTextSliderView textSliderView = new CustomTextSliderView(ctx);
                                // The sub-category name is stored as the slide description, and
                                // that is the value the header click handler later sends to
                                // rateApp.
                                textSliderView
                                        .image(banner)
                                        .setScaleType(BaseSliderView.ScaleType.Fit)
                                        .description(model.getName())
                                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                            @Override
                                            public void onSliderClick(BaseSliderView slider) {
                                                String link = model.getApp_link();
                                                AppHelper.rateApp(mContext, link);
                                            }
                                        });

                                holder.slider.addSlider(textSliderView);

                            }
                        }
                    }
                }
            }
        } else {
            // The header is hidden here, and only one of the two bodies is shown, depending on the
            // branch.
            holder.header.setVisibility(View.GONE);
            if (cat_id.equalsIgnoreCase("Home")) {
                holder.body.setVisibility(View.VISIBLE);
                holder.body1.setVisibility(View.GONE);

                // The slider takes position 0, so row n shows home category n - 1; for example,
                // position 3 shows the third home category.
                holder.headerText.setText(Share.al_app_center_home_data.get(position - 1).getName());

                for (int j = 0; j < Share.al_app_center_home_data.get(position - 1).getSub_category().size(); j++) {
                    final SubCatModel model = Share.al_app_center_home_data.get(position - 1).getSub_category().get(j);

                    // Only the first three sub-categories fill cells, and any further ones are
                    // ignored in this row. Cell 0 hides cells 2 and 3 first, so a recycled row
                    // doesn't keep showing old cells when this category has fewer apps.
                    if (j == 0) {
                        SetSingleItem(holder.homeItem1, model);
                        holder.homeItem2.setVisibility(View.GONE);
                        holder.homeItem3.setVisibility(View.GONE);
                    } else if (j == 1) {
                        SetSingleItem(holder.homeItem2, model);
                        holder.homeItem2.setVisibility(View.VISIBLE);
                    } else if (j == 2) {
                        SetSingleItem(holder.homeItem3, model);
                        holder.homeItem3.setVisibility(View.VISIBLE);
                    }

                    // With one or two apps, the first two cells get a fixed width of 0.32 ×
                    // Share.width each. This is applied again on every pass of the loop.
                    if (Share.al_app_center_home_data.get(position - 1).getSub_category().size() < 3) {
                        holder.homeItem1.setLayoutParams(new LinearLayout.LayoutParams((int) (Share.width * 0.32), ViewGroup.LayoutParams.WRAP_CONTENT));
                        holder.homeItem2.setLayoutParams(new LinearLayout.LayoutParams((int) (Share.width * 0.32), ViewGroup.LayoutParams.WRAP_CONTENT));
                    }

                }

            } else {
                holder.body1.setVisibility(View.VISIBLE);
                holder.body.setVisibility(View.GONE);

                // Position 1 in a category is the three-cell row for sub-categories 0 to 2, and it
                // uses the same hide-then-show order as the home rows.
                if (position == 1) {
                    holder.horiView.setVisibility(View.GONE);
                    holder.firstRow.setVisibility(View.VISIBLE);
                    for (int i = 0; i < Share.al_app_center_data.size(); i++) {
                        CategoryModel model_cat = Share.al_app_center_data.get(i);
                        if (model_cat.getName().equalsIgnoreCase(cat_id)) {
                            for (int j = 0; j < model_cat.getSub_category().size(); j++) {
                                final SubCatModel model = model_cat.getSub_category().get(j);

                                if (j == 0) {
                                    SetSingleItem(holder.categoryItem1, model);
                                    holder.categoryItem2.setVisibility(View.GONE);
                                    holder.categoryItem3.setVisibility(View.GONE);
                                } else if (j == 1) {
                                    SetSingleItem(holder.categoryItem2, model);
                                    holder.categoryItem2.setVisibility(View.VISIBLE);
                                } else if (j == 2) {
                                    SetSingleItem(holder.categoryItem3, model);
                                    holder.categoryItem3.setVisibility(View.VISIBLE);
                                }

                                if (model_cat.getSub_category().size() < 3) {
                                    holder.categoryItem1.setLayoutParams(new LinearLayout.LayoutParams((int) (Share.width * 0.32), ViewGroup.LayoutParams.WRAP_CONTENT));
                                    holder.categoryItem2.setLayoutParams(new LinearLayout.LayoutParams((int) (Share.width * 0.32), ViewGroup.LayoutParams.WRAP_CONTENT));
                                }


                            }


                        }
                    }
                } else {
                    // Later positions show one horizontal item each and hide the three-cell row.
                    holder.horiView.setVisibility(View.VISIBLE);
                    holder.firstRow.setVisibility(View.GONE);
                    for (int i = 0; i < Share.al_app_center_data.size(); i++) {
                        CategoryModel model_cat = Share.al_app_center_data.get(i);
                        if (model_cat.getName().equalsIgnoreCase(cat_id)) {

                            // Sub-categories 0 to 2 are in the first row, so position p shows
                            // sub-category p + 1. With five apps, position 2 shows index 3 and
                            // position 3 shows index 4; the size check keeps the index in range.
                            if (model_cat.getSub_category().size() > position + 1) {
                                for (int j = 3; j < model_cat.getSub_category().size(); j++) {
                                    final SubCatModel model = model_cat.getSub_category().get(position + 1);
                                    SetSingleHoriItem(holder.horiView, model);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Fills one grid cell. The icon is a square whose side is 0.23 × Share.width, and the download
     * and name labels get the same width so they line up under it.
     */
    public void SetSingleItem(View view, final SubCatModel model) {
        ImageView imageView = view.findViewById(R.id.iv_icon);
        TextView tv_download = view.findViewById(R.id.tv_download);
        TextView tv_appname = view.findViewById(R.id.tv_appname);

        int size = (int) (Share.width * 0.23);
        imageView.getLayoutParams().height = size;
        imageView.getLayoutParams().width = size;
        tv_download.getLayoutParams().width = size;
        tv_appname.getLayoutParams().width = size;

        // The cardbg drawable is loaded as a Glide thumbnail, so it shows in the ImageView until
        // the icon from model.getIcon() arrives.
        final RequestBuilder<Drawable> thumbnailRequest = Glide.with(mContext).load(R.drawable.cardbg);
        Glide.with(mContext).load(model.getIcon()).thumbnail(thumbnailRequest).into(imageView);

        tv_appname.setText(model.getName());

        // The listener is set again on every bind, so a recycled cell always opens the app it
        // shows now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link = model.getApp_link();
                AppHelper.rateApp(mContext, link);
            }
        });

    }

    /**
     * Fills a horizontal item. It sizes it like SetSingleItem but leaves the name width alone, and
     * also shows a star image and the install range.
     */
    public void SetSingleHoriItem(View view, final SubCatModel model) {
        ImageView imageView = view.findViewById(R.id.iv_icon);
        TextView tv_download = view.findViewById(R.id.tv_download);
        TextView tv_appname = view.findViewById(R.id.tv_appname);
        ImageView iv_star = view.findViewById(R.id.iv_star);
        TextView tv_installs = view.findViewById(R.id.tv_installs);


        int size = (int) (Share.width * 0.23);
        imageView.getLayoutParams().height = size;
        imageView.getLayoutParams().width = size;
        tv_download.getLayoutParams().width = size;


        final RequestBuilder<Drawable> thumbnailRequest = Glide.with(mContext).load(R.drawable.cardbg);
        Glide.with(mContext).load(model.getIcon()).thumbnail(thumbnailRequest).into(imageView);

        tv_appname.setText(model.getName());

        // The star string is parsed with Float.valueOf, and text that isn't a number throws
        // NumberFormatException. Ratings of 3 or less, up to 3.5, up to 4, up to 4.5 and up to 5
        // each pick their own mipmap. For example, 4.2 matches the up-to-4.5 case. A value above 5
        // leaves the previous image in place.
        if (Float.valueOf(model.getStar()) <= 3) {
            iv_star.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_tran));
        } else if (Float.valueOf(model.getStar()) <= 3.5) {
            iv_star.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_sada_tran));
        } else if (Float.valueOf(model.getStar()) <= 4) {
            iv_star.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_char));
        } else if (Float.valueOf(model.getStar()) <= 4.5) {
            iv_star.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_sada_char));
        } else if (Float.valueOf(model.getStar()) <= 5) {
            iv_star.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_panch));
        }

        tv_installs.setText(model.getInstalled_range());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link = model.getApp_link();
                AppHelper.rateApp(mContext, link);
            }
        });

    }


    @Override
    public int getItemCount() {

        // Home shows one row per home category plus the slider row, which matches the position - 1
        // indexing in onBindViewHolder.
        if (cat_id.equalsIgnoreCase("Home")) {
            return Share.al_app_center_home_data.size() + 1;
        } else {
            // If no category name matches cat_id, app_count stays 0 and only the slider row is
            // reported. If several match, the last one counts.
            int app_count = 0;
            for (int i = 0; i < Share.al_app_center_data.size(); i++) {
                if (Share.al_app_center_data.get(i).getName().equalsIgnoreCase(cat_id)) {
                    app_count = Share.al_app_center_data.get(i).getSub_category().size();
                }
            }
            // The first three apps share one row, and each later app gets its own row. For
            // example, 7 apps give 7 - 3 + 2 = 6 rows: the slider, the three-cell row and four
            // single rows for indices 3 to 6.
            if (app_count == 0)
                return 1;
            else if (app_count <= 3) {
                return 2;
            } else
                return (app_count - 3 + 2);
        }

    }


    /**
     * Holds every view of rv_layout for all three row forms, looked up once, so onBindViewHolder
     * only has to switch visibility and fill the cells.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;
        LinearLayout header, body, body1, firstRow;
        SliderLayout slider;
        View homeItem1, homeItem2, homeItem3, categoryItem1, categoryItem2, categoryItem3, horiView;

        MyViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.ll_header);
            body = itemView.findViewById(R.id.ll_body);
            body1 = itemView.findViewById(R.id.ll_body1);
            slider = itemView.findViewById(R.id.banner_slider);
            headerText = itemView.findViewById(R.id.tv_header_text);

            homeItem1 = itemView.findViewById(R.id.view1);
            homeItem2 = itemView.findViewById(R.id.view2);
            homeItem3 = itemView.findViewById(R.id.view3);

            categoryItem1 = itemView.findViewById(R.id.view11);
            categoryItem2 = itemView.findViewById(R.id.view22);
            categoryItem3 = itemView.findViewById(R.id.view33);

            firstRow = itemView.findViewById(R.id.ll_first_row);
            horiView = itemView.findViewById(R.id.hori_view);

        }
    }

}
