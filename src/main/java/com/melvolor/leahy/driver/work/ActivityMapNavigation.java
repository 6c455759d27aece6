/*
 * Shows a driving route summary between two points taken from the launching intent. It builds a
 * vertical list of labels in code, starts an asynchronous AMap drive route search, and when the
 * answer arrives fills in distance and travel time from the first path, or marks planning as
 * failed.
 */
package com.melvolor.leahy.driver.work;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.melvolor.leahy.driver.constant.Key;
import com.melvolor.leahy.driver.utils.DateUtils;

import java.util.Locale;

/**
 * 导航：规划从起点到终点的驾车路线，显示起点、终点、距离和预计时间。
 * Extras (double): startLatitude, startLongitude, endLatitude, endLongitude.
 */
public class ActivityMapNavigation extends AppCompatActivity implements RouteSearch.OnRouteSearchListener {

    private TextView distanceText;
    private TextView timeText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Absent extras default to 0, so a point that was not passed is searched as 0,0.
        double startLatitude = getIntent().getDoubleExtra(Key.startLatitude, 0);
        double startLongitude = getIntent().getDoubleExtra(Key.startLongitude, 0);
        double endLatitude = getIntent().getDoubleExtra(Key.endLatitude, 0);
        double endLongitude = getIntent().getDoubleExtra(Key.endLongitude, 0);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels: density 2 gives 32 px, and addText uses half of it, 16 px, as each
        // label's bottom gap.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // The heading is the activity's own title, at 20 sp against the others' 16.
        TextView title = addText(layout, getTitle());
        title.setTextSize(20);
        addText(layout, "起点：" + startLatitude + ", " + startLongitude);
        addText(layout, "终点：" + endLatitude + ", " + endLongitude);
        distanceText = addText(layout, "距离：路线规划中…");
        timeText = addText(layout, "预计：");
        setContentView(layout);

        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(startLatitude, startLongitude),
                new LatLonPoint(endLatitude, endLongitude));
        // Default single-route driving with no waypoints, no avoided areas and an empty avoid-road
        // name; the answer comes back on onDriveRouteSearched.
        routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, null, null, ""));
    }

    private TextView addText(LinearLayout layout, CharSequence text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(16);
        textView.setPadding(0, 0, 0, layout.getPaddingTop() / 2);
        layout.addView(textView);
        return textView;
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // Only error code 1000 with at least one path is used; anything else, a null result
        // included, shows the failure text and leaves the time line at "预计：".
        if (errorCode == 1000 && driveRouteResult != null && driveRouteResult.getPaths() != null
                && driveRouteResult.getPaths().size() > 0) {
            DrivePath drivePath = driveRouteResult.getPaths().get(0);
            // Metres to kilometres with one decimal, so 12345 m shows "距离：12.3公里"; seconds go
            // through formatDateTime, so 3700 s shows "1小时2分钟".
            distanceText.setText(String.format(Locale.CHINA, "距离：%.1f公里", drivePath.getDistance() / 1000.0f));
            timeText.setText("预计：" + DateUtils.formatDateTime(drivePath.getDuration()));
        } else {
            distanceText.setText("距离：路线规划失败");
        }
    }
}
