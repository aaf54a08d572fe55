/*
 * DragEvent carrying one vertical distance, with value equality on that float.
 */
package com.torsano.ui.pager.gestures;

public final class VerticalDragGesture extends DragEvent
{
    public final float distance;

    public VerticalDragGesture(float distance)
    {
        this.distance = distance;
    }

    public final String toString()
    {
        return "PageDragVertical(distance=" + distance + ')';
    }

    public final int hashCode()
    {
        return Float.hashCode(distance);
    }

    /**
     * Float.compare makes NaN equal to NaN and 0.0 unequal to -0.0, which matches Float.hashCode,
     * so equal gestures hash alike.
     */
    public final boolean equals(Object object)
    {
        if(this == object) return true;
        if(!(object instanceof VerticalDragGesture)) return false;
        VerticalDragGesture verticalLongPress = (VerticalDragGesture) object;
        if(Float.compare(distance, verticalLongPress.distance) != 0) return false;
        return true;
    }
}
