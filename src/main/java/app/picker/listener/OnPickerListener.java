/*
 * Marker interface that declares no methods at all.
 */
package app.picker.listener;

public interface OnPickerListener {

}
