// Stand-in for citypickerview's com.lljjcoder.citypickerview.widget.CityPicker: a dialog with three linked
// wheels (province, city, district) over a small built-in list; OK reports the choice, Cancel cancels.
package com.lljjcoder.citypickerview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CityPicker {
    public abstract static class OnCityItemClickListener {
        public abstract void onSelected(String... citySelected);

        public void onCancel() {
        }
    }

    /** province:city=district,district;city=...|province:... */
    private static final String AREAS = "黑龙江省:哈尔滨市=南岗区,道里区,道外区,香坊区,松北区;齐齐哈尔市=龙沙区,建华区,铁锋区;牡丹江市=东安区,爱民区,西安区"
            + "|北京市:北京市=东城区,西城区,朝阳区,海淀区,丰台区|上海市:上海市=黄浦区,徐汇区,静安区,浦东新区"
            + "|吉林省:长春市=南关区,朝阳区,绿园区;吉林市=船营区,丰满区|辽宁省:沈阳市=和平区,沈河区,皇姑区;大连市=中山区,西岗区,沙河口区"
            + "|广东省:广州市=天河区,越秀区,海珠区;深圳市=福田区,南山区,罗湖区";

    public static class Builder {
        private final Context context;
        private int textSize = 18, textColor = Color.BLACK, backgroundPop;
        private String title = "", titleTextColor = "#000000", province, city, district;
        private boolean provinceCyclic, cityCyclic, districtCyclic, onlyShowProvinceAndCity;

        public Builder(Context context) { this.context = context; }

        public Builder textSize(int size) { textSize = size; return this; }

        public Builder title(String title) { this.title = title; return this; }

        public Builder backgroundPop(int color) { backgroundPop = color; return this; }

        public Builder titleTextColor(String color) { titleTextColor = color; return this; }

        public Builder textColor(int color) { textColor = color; return this; }

        public Builder province(String province) { this.province = province; return this; }

        public Builder city(String city) { this.city = city; return this; }

        public Builder district(String district) { this.district = district; return this; }

        public Builder provinceCyclic(boolean cyclic) { provinceCyclic = cyclic; return this; }

        public Builder cityCyclic(boolean cyclic) { cityCyclic = cyclic; return this; }

        public Builder districtCyclic(boolean cyclic) { districtCyclic = cyclic; return this; }

        public Builder onlyShowProvinceAndCity(boolean only) { onlyShowProvinceAndCity = only; return this; }

        public CityPicker build() { return new CityPicker(this); }
    }

    private final Builder b;
    private final List<String> provinces = new ArrayList<>();
    private final List<List<String>> cities = new ArrayList<>();
    private final List<List<List<String>>> districts = new ArrayList<>();
    private NumberPicker provincePicker, cityPicker, districtPicker;
    private OnCityItemClickListener listener;

    private CityPicker(Builder builder) {
        b = builder;
        // Only this small built-in list is parsed into the three parallel lists. The library
        // covers every province, city and district from data bundled inside it.
        for (String p : AREAS.split("\\|")) {
            String[] pc = p.split(":");
            provinces.add(pc[0]);
            List<String> cs = new ArrayList<>();
            List<List<String>> ds = new ArrayList<>();
            for (String c : pc[1].split(";")) {
                String[] cd = c.split("=");
                cs.add(cd[0]);
                ds.add(Arrays.asList(cd[1].split(",")));
            }
            cities.add(cs);
            districts.add(ds);
        }
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Context context = b.context;
        provincePicker = wheel(context, b.provinceCyclic);
        cityPicker = wheel(context, b.cityCyclic);
        districtPicker = wheel(context, b.districtCyclic);
        fill(provincePicker, provinces, b.province);
        fillCities(b.city, b.district);
        provincePicker.setOnValueChangedListener((p, o, n) -> fillCities(null, null));
        cityPicker.setOnValueChangedListener((p, o, n) -> fill(districtPicker, currentDistricts(), null));
        LinearLayout wheels = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        wheels.addView(provincePicker, lp);
        wheels.addView(cityPicker, lp);
        wheels.addView(districtPicker, lp);
        districtPicker.setVisibility(b.onlyShowProvinceAndCity ? View.GONE : View.VISIBLE);
        TextView title = new TextView(context);
        title.setText(b.title);
        title.setTextSize(b.textSize);
        title.setTextColor(Color.parseColor(b.titleTextColor));
        // The wheels appear in an AlertDialog, and the backgroundPop colour is never applied. The
        // library shows them in a PopupWindow at the bottom of the screen.
        new AlertDialog.Builder(context).setCustomTitle(title).setView(wheels)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // Three names are passed here, the district included even when its wheel is
                    // hidden. The library also passes the district's postal code as a fourth
                    // value.
                    if (listener != null) listener.onSelected(provinces.get(provincePicker.getValue()),
                            currentCities().get(cityPicker.getValue()), currentDistricts().get(districtPicker.getValue()));
                })
                .setNegativeButton(android.R.string.cancel, (d, w) -> {
                    if (listener != null) listener.onCancel();
                })
                .setOnCancelListener(d -> {
                    if (listener != null) listener.onCancel();
                })
                .show();
    }

    private NumberPicker wheel(Context context, boolean cyclic) {
        NumberPicker picker = new NumberPicker(context);
        picker.setWrapSelectorWheel(cyclic);
        picker.setTextColor(b.textColor);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    private List<String> currentCities() {
        return cities.get(provincePicker.getValue());
    }

    private List<String> currentDistricts() {
        return districts.get(provincePicker.getValue()).get(cityPicker.getValue());
    }

    private void fillCities(String city, String district) {
        fill(cityPicker, currentCities(), city);
        fill(districtPicker, currentDistricts(), district);
    }

    private static void fill(NumberPicker picker, List<String> values, String selected) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.size() - 1);
        picker.setDisplayedValues(values.toArray(new String[0]));
        picker.setValue(Math.max(values.indexOf(selected), 0));
    }
}
