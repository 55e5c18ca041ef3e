/*
 * Draws outlined text by pairing this view with a TextView that is not added to any parent and
 * whose paint strokes glyph edges in a separate color, plus an optional bottom line. The
 * constructor reads the stroke color, width and enable flag from attributes. Each measure, layout
 * and draw pass also drives the outline view by hand: it gets the same text and specs, the same
 * bounds, and is drawn before the fill text.
 */
package com.belvelia.zc.model_comm.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.belvelia.zc.model_comm.R
import com.belvelia.zc.model_comm.util.CommUtil

open class HWTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context,attrs) {
    private val TAG = "HWTextView"
    var mContext: Context? = context
    private lateinit var outlineTextView: TextView
    var borderBottom = false;
    var enableStorke = false;

    init {
        // The asset font is applied to both this view and the outline view so their glyphs line up
        // exactly.
        val typeFace = Typeface.createFromAsset(context.assets, "fonts/blackTitle.ttf")
        this.typeface = typeFace

//        获取自定义属性
        var typedArray =
            this.context.obtainStyledAttributes(attrs,R.styleable.StrokeHwTextView);
        val strokeColor = typedArray.getColor(R.styleable.StrokeHwTextView_hw_stroke_color, Color.parseColor(
            "#b36b05"));
        val strokeWidth = typedArray.getDimension(R.styleable.StrokeHwTextView_hw_stroke_width,CommUtil.dip2px(2f).toFloat()
        );
        // Stroke drawing is off unless the attribute sets it; without it onDraw shows only the
        // plain fill text.
        enableStorke = typedArray.getBoolean(R.styleable.StrokeHwTextView_hw_enable_stroke,false)



        outlineTextView = TextView(context, attrs);
        var paint = outlineTextView.getPaint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        outlineTextView.setTypeface(typeFace);
        outlineTextView.setTextColor(strokeColor);
        outlineTextView.gravity = gravity
    }

    fun setTextColorAndStrokeColor(textColor:Int, strokeColor:Int){
        outlineTextView.setTextColor(strokeColor)
        setTextColor(textColor)

    }

    fun enableBottomBorder(){
        borderBottom =true
        postInvalidate()
    }
    fun disableBottomBorder(){
        borderBottom =false
        postInvalidate()
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        outlineTextView.layoutParams =params
        Log.i(TAG,"setLayoutParams: ")
    }
    /**
    view绘制过程中传递过来的一个画布
     */
    override fun onDraw(canvas: Canvas?) {
        // 再调用super.onDraw时，会对当前类中title的所有属性进行设置
        // 如果想要绘制两层文本，必须先绘制描边
        //绘制描边

        if(enableStorke)
            // Drawn first so the fill text drawn by super.onDraw covers the inner half of the
            // stroke.
            outlineTextView.draw(canvas);
        // 绘制填充
        //绘制原title
        super.onDraw(canvas)
        if (borderBottom && null != canvas) {
            // The line sits on the last pixel row, from x 0 to width-1, using this view's text
            // paint and so its text color.
            canvas.drawLine((0f), (height - 1F),
                (width - 1f), (height - 1f),
                getPaint()
            )
        }
    }


    /**
     * 对TextView的大小进行测量 widthMeasureSpec 被封装过的宽度限制信息 heightMeasureSpec 被封装过的高度限制信息
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val t  = outlineTextView.text
        // Text is synced only when it differs, so a text change reaches the outline view on the
        // next measure pass, and the redraw request repaints with the copied text.
        if ( t== null||t != text){
            outlineTextView.text=text
            postInvalidate()
        }
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec)
        Log.i(TAG,"onMeasure: ")

    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        //onMeasure和onLayout设置的长宽都是一样的，控制间距之类的在于margin属性。
        outlineTextView.layout(left, top, right, bottom);
        Log.i(TAG,"onLayout: changed $changed left $left top $top right $right bottom $bottom")

    }
    

}
