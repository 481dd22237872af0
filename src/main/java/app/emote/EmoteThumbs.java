/*
 * Declares one public static string that is not final, so any code can reassign it.
 */
package app.emote;

public class EmoteThumbs {


    public static String emoteThumb = "emotethumb";


}
