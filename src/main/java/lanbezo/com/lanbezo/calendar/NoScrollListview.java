/*
 * A ListView that measures itself with an AT_MOST height of Integer.MAX_VALUE >> 2, so it grows to
 * show every row and can sit inside a scrolling parent without scrolling itself.
 */
package lanbezo.com.lanbezo.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListview extends ListView {
    public NoScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public NoScrollListview(Context context) {
        super(context);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //以最大高度测量，使列表完整展开，Integer.MAX_VALUE >> 2 即 Math.pow(2,29)-1
        int height = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, height);
    }
}
