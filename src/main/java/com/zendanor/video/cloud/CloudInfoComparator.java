/*
 * Orders CloudState2 items first by the declaration order of their CloudStatus, with nulls last,
 * and then by ascending expiry time. Entries without cloud info go after those that have it.
 * Because the Comparator is raw, both arguments are cast, and any other type throws
 * ClassCastException.
 */
package com.zendanor.video.cloud;

import com.velravik.sdk.platform.entity.cloud.UserCloudInfo;
import com.zendanor.video.cloud.model.CloudState2;
import com.zendanor.video.cloud.model.CloudStatus;

import java.util.Comparator;

public class CloudInfoComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareItems((CloudState2) obj1, (CloudState2) obj2);
    }

    public int compareItems(CloudState2 cloudState2, CloudState2 otherState2) {
        int typeCompare = compareTypes(cloudState2.getView(), otherState2.getView());
        if (typeCompare == 0) {
            return compareExpireTime(cloudState2.getCloudInfo(), otherState2.getCloudInfo());
        }
        return typeCompare;
    }

    private int compareTypes(CloudStatus view1, CloudStatus view2) {
        // null排在后面
        if (view1 == null || view2 == null) {
            // Example: a null status compared with a non-null one returns 1, so the null status
            // sorts after it.
            return (view1 == view2) ? 0 : (view1 == null) ? 1 : -1;
        }
        // Enum ordinals are small and non-negative, so the difference keeps the right sign;
        // ordinals 0 and 2 give -2.
        int sub = view1.ordinal() - view2.ordinal();
        return sub;
    }

    private int compareBooleans(boolean b1, boolean b2) {
        if (b1 == b2) {
            return 0;
        } else if (!b1 && b2) {
            return -1;
        } else {
            return 1;
        }
    }

    private int compareExpireTime(UserCloudInfo cloudInfo1, UserCloudInfo cloudInfo2) {
        if (cloudInfo1 != null && cloudInfo2 != null) {
            // Example: expiry times 1000 and 2000 give -1, so the earlier expiry sorts first.
            long sub = cloudInfo1.getExpireTime() - cloudInfo2.getExpireTime();
            if (sub > 0) {
                return 1;
            }
            if (sub < 0) {
                return -1;
            }
            return 0;
        }
        // A non-null info against a null one returns -1, placing the entry with info first; two
        // nulls count as equal.
        return cloudInfo1 == cloudInfo2 ? 0 : cloudInfo1 != null ? -1 : 1;
    }

}
