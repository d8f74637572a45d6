/*
 * Geometry for the AR view that treats a degree of latitude or longitude as a fixed number of
 * meters. It derives the straight-line distance to a target, its compass bearing and its signed
 * angle from the device heading. It also maps that angle to a screen x offset and splits targets
 * into display and hidden sets by distance. All methods are static and keep no state.
 */
package lib.gt.ar;

import java.util.List;

public class PositionCalculator {
    /**
     * Demo run with heading 298 and a target to the north-west. About 3039 m east-west and 736 m
     * north-south give about 3127 m, an angle of 13 off the east-west axis, quadrant 3, bearing
     * 283, and a signed angle of -15, so the target is 15 degrees to the left.
     */
    public static void main(String[] args) {
        System.out.println(">>>>>>>>>>");
        float latitude = 23.130743f;
        float longitude = 113.312630f;
        int degrees = 298;
        float targetLatitude = 23.137900f;
        float targetLongitude = 113.285000f;

        PositionInfo pi = calculateTargetPositionInfo(null, latitude,
                longitude, degrees, targetLatitude, targetLongitude, true);
        System.out.println(pi);
    }

    /**
     * Fills saveDataInfo in place when it is given, else a new PositionInfo. The bearing runs
     * clockwise from north and is built by quadrant from the angle off the east-west axis; when
     * the two points coincide the bearing equals the heading, so the angle is 0.
     */
    public static PositionInfo calculateTargetPositionInfo(
            PositionInfo saveDataInfo, double latitude, double longitude,
            int degrees, double targetLatitude, double targetLongitude,
            boolean isCalculateOrientation) {
        PositionInfo pi = saveDataInfo;
        if (pi == null) {
            pi = new PositionInfo();
        }
        double disX = longitude - targetLongitude;
        double disY = latitude - targetLatitude;
        disX = Math.abs(disX);
        disY = Math.abs(disY);

        double disXMeter = convertLongitudeToMeter(disX);
        double disYMeter = convertLatitudeToMeter(disY);

        pi.setDistanceXToUser(disXMeter);
        pi.setDistanceYToUser(disYMeter);
        double distanceToUser = Math.sqrt(disXMeter * disXMeter + disYMeter * disYMeter);
        pi.setDistanceToUser(distanceToUser);

        if (isCalculateOrientation) {
            int degreesWithUserAndTarget = calculateDegrees(disXMeter, disYMeter, distanceToUser);
            int degrees2North = 0;
            int area = 0;
            if (latitude == targetLatitude && longitude == targetLongitude) {
                degrees2North = degrees;
            } else if (latitude == targetLatitude) {
                if (longitude < targetLongitude) {
                    degrees2North = 90;
                    area = 0;
                } else {
                    degrees2North = 270;
                    area = 2;
                }
            } else if (longitude == targetLongitude) {
                if (latitude < targetLatitude) {
                    degrees2North = 0;
                    area = 0;
                } else {
                    degrees2North = 180;
                    area = 2;
                }
            } else {
                int whichArea = checkArea(longitude, latitude, targetLongitude,
                        targetLatitude);
                switch (whichArea) {
                case 0:
                    degrees2North = (90 - degreesWithUserAndTarget);
                    area = 0;
                    break;
                case 1:
                    degrees2North = (90 + degreesWithUserAndTarget);
                    area = 1;
                    break;
                case 2:
                    degrees2North = (270 - degreesWithUserAndTarget);
                    area = 2;
                    break;
                case 3:
                    degrees2North = (270 + degreesWithUserAndTarget);
                    area = 3;
                    break;
                }
            }
            pi.setWhichArea(area);
            pi.setGlobalDegrees(degrees2North);
            // Folds heading minus bearing into -180..180 and flips the sign, which gives bearing
            // minus heading, with positive meaning right. Heading 10 and bearing 350 give -340,
            // then 20, then -20; heading 350 and bearing 10 give 340, then 20.
            int degreesToUser = degrees - degrees2North;
            if (degreesToUser <= 0) {
                if (degreesToUser < -180) {
                    degreesToUser = degreesToUser + 360;
                    degreesToUser = -degreesToUser;
                } else {
                    degreesToUser = -degreesToUser;
                }
            } else {
                if (degreesToUser > 180) {
                    degreesToUser = 360 - degreesToUser;
                } else {
                    degreesToUser = -degreesToUser;
                }
            }
            pi.setDegreesToUser(degreesToUser);
        }
        return pi;
    }

    // angle between the x side and the hypotenuse, by the law of cosines
    private static int calculateDegrees(double sideX, double sideY, double hypotenuse) {
        // Because the sides form a right triangle, this equals sideX / hypotenuse; the result is
        // truncated to whole degrees.
        double cosAngle = (sideX * sideX + hypotenuse * hypotenuse - sideY * sideY) / (2 * sideX * hypotenuse);
        double angle = Math.acos(cosAngle);

        return (int) Math.toDegrees(angle);
    }

    /**
     * Quadrants run clockwise from north-east: 0 puts the target north-east, 1 south-east, 2
     * south-west and 3 north-west; equal coordinates fall on quadrant 0's side.
     */
    private static int checkArea(double axisX, double axisY, double targetX,
            double targetY) {
        if (axisX <= targetX) {
            if (axisY <= targetY) {
                return 0;
            }
            return 1;
        } else {
            if (axisY <= targetY) {
                return 3;
            }
            return 2;
        }
    }

    // 1 latitude(纬度) = 102.9KM = 102900m
    public static double convertLatitudeToMeter(double latitude) {
        return latitude * 102900;
    }

    // 1 longitude(经度) = 110KM = 110000m
    public static double convertLongitudeToMeter(double longitude) {
        return longitude * 110000;
    }

    /**
     * Centers the view, then shifts it by screenSize / screenViewPortDegrees pixels per degree,
     * multiplying first in integer math. Width 1080, view 200, 60 degrees and -15 give 440 - 270 =
     * 170; at 30 degrees the view is centered on the right edge.
     */
    public static int calculateOffsetOnScreen(int screenSize,
            int screenViewPortDegrees, int degreesToUser, int targetSize,
            int distanceToUser) {
        return (screenSize - targetSize) / 2
                + ((screenSize * degreesToUser) / screenViewPortDegrees); // mirror
                                                                          // coordinate-system
    }
    
    /**
     * Keeps input order, and a null listOfAll leaves both output lists untouched. With 500 and
     * 1000, distances of 500, 700 and 1000 go to display, hidden and neither.
     */
    public static void sortTargetDatasToRangeList(List<TargetData> listOfAll, 
            List<TargetData> listStoreDisplayable, List<TargetData> listStoreHidden, 
            double rangeMin, double rangeMax) {
        if (listOfAll != null) {
            listStoreDisplayable.clear();
            listStoreHidden.clear();
            // sort to different sets; -1 means no limit
            for(TargetData tv : listOfAll){
                if(rangeMin == -1 || tv.getDistanceToUser() <= rangeMin){
                    listStoreDisplayable.add(tv);
                }else if(rangeMax == -1 || tv.getDistanceToUser() < rangeMax){
                    listStoreHidden.add(tv);
                }
            }
        }
        
    }

}
