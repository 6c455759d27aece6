// Stand-in for AMap search SDK: plans a drive route from the coordinates (no route service here).
package com.amap.api.services.route;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    public static final int DRIVING_SINGLE_DEFAULT = 0;
    /** AMap's success code. */
    private static final int CODE_SUCCESS = 1000;
    /** Roads are longer than the straight line. */
    private static final float ROAD_FACTOR = 1.3f;
    /** Average speed, 40 km/h in metres per second. */
    private static final float SPEED = 40 * 1000 / 3600f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike AMap, which plans the route on its online service, this stub only estimates one. It
     * adds up the straight-line legs from the start, through each passed point, to the end,
     * multiplies the sum by 1.3 and times it at 40 km/h. It always reports one path with code
     * 1000. For example, a 10 km straight line gives 13000 m and 13000 / 11.11 ≈ 1170 s.
     */
    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LatLonPoint from = query.getFromAndTo().getFrom();
                LatLonPoint to = query.getFromAndTo().getTo();
                List<LatLonPoint> points = new ArrayList<>();
                points.add(from);
                if (query.getPassedByPoints() != null) {
                    points.addAll(query.getPassedByPoints());
                }
                points.add(to);
                float metres = 0;
                float[] leg = new float[1];
                for (int i = 1; i < points.size(); i++) {
                    Location.distanceBetween(points.get(i - 1).getLatitude(), points.get(i - 1).getLongitude(),
                            points.get(i).getLatitude(), points.get(i).getLongitude(), leg);
                    metres += leg[0];
                }
                float distance = metres * ROAD_FACTOR;
                DrivePath path = new DrivePath(distance, (long) (distance / SPEED));
                if (listener != null) {
                    listener.onDriveRouteSearched(new DriveRouteResult(from, to, Collections.singletonList(path)), CODE_SUCCESS);
                }
            }
        });
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final List<LatLonPoint> passedByPoints;

        /** mode, avoidpolygons and avoidRoad don't change a path planned from the coordinates. */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedByPoints;
        }
    }

    public interface OnRouteSearchListener {
        void onDriveRouteSearched(DriveRouteResult result, int errorCode);
    }
}
