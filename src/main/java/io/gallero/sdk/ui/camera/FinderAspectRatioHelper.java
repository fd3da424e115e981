/*
 * Declares an empty public class that has no fields or methods.
 */
package io.gallero.sdk.ui.camera;

public class FinderAspectRatioHelper {
}
