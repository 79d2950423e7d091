package nortazo;

import java.util.ArrayList;

/**
 * All nortazo tabs are required to implement this interface, specifically the
 * export method. Any tab that implements this interface must provide the
 * contents of an HTML page defining the results of a calculation.
 */
public interface Tab {
    
    /**
     * Exports all of a program's calculation results to an HTML page. 
     * 
     * @return an array of HTML for printing
     */
    public ArrayList<String> export();
    
    /**
     * This function determines whether all required data has been entered in.
     * 
     * @return true if all data is entered, false otherwise
     */
    public boolean valid();

}
