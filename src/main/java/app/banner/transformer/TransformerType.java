/*
 * Declares thirteen named constants with no fields or methods.
 */
package app.banner.transformer;

public enum TransformerType {
    Default,
    Alpha,
    Rotate,
    Cube,
    Flip,
    Accordion,
    ZoomFade,
    Fade,
    ZoomCenter,
    ZoomStack,
    Stack,
    Depth,
    Zoom;
}
