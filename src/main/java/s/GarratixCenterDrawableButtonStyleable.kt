/*
 * Exposes the GarratixCenterDrawableButton styleable. Pass ATTRS to obtainStyledAttributes, then
 * read ICON_SRC and LABEL_TEXT as indexes into the returned TypedArray.
 */
package s

import uz.turontelecom.garratix.R

/** The GarratixCenterDrawableButton attributes declared in values/restv_attrs.xml. */
object GarratixCenterDrawableButtonStyleable {
    @JvmField val ATTRS: IntArray = R.styleable.GarratixCenterDrawableButton
    const val ICON_SRC = R.styleable.GarratixCenterDrawableButton_centerIcon
    const val LABEL_TEXT = R.styleable.GarratixCenterDrawableButton_centerLabel
}
