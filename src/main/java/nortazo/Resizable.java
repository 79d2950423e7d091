package nortazo;

import java.awt.Component;
import java.awt.Point;

/**
 * 
 * An interface with a single method for positioning a component relative to
 * another one.
 */
public interface Resizable {
    
    /**
     * Calculates and returns the x-y coordinate of an internal component,
     * centered within its containing frame.
     * 
     * 
     * @param self the component to center
     * @return the centered location
     */
    public Point centerRelative(Component self);

}
