// Stand-in for the PhotoEditor library in the form the app calls (no registry serves it): the kinds of layer.
package ja.burhanrashid52.photoeditor;

public enum ViewType {
    TEXT,
    IMAGE
}
