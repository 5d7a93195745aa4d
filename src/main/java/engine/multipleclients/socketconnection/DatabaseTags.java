/*
 * Holds the tag names that label each XML table or message exchanged with clients; TableParser is
 * built with one of them. The sampler helpers forward batches by swapping their sampler tag for
 * OTHERCLIENT with String.replaceAll, which reads the tag as a regular expression, so these values
 * hold only letters and match literally.
 */
package engine.multipleclients.socketconnection;

public class DatabaseTags {
    
    public static final String ATTRACTORSAMPLER = "AttractorSampler";
    public static final String BASICSAMPLER = "BasicSampler";
    public static final String PARETOSAMPLER = "ParetoSampler";
    public static final String POINTATTRACTORS = "PointAttractors";
    public static final String DATAPACKET = "DataPacket";
    public static final String OTHERCLIENT = "OtherClient";
    public static final String USERSANDSESSIONS = "UsersAndSessions";
    public static final String DATAQUERY = "DataQuery";
    public static final String CONFIGURATIONSAVE = "ConfigurationSave";
    public static final String CONFIGURATIONQUERY = "ConfigurationQuery";
    public static final String ENDSAMPLER = "EndSampler";
    public static final String STOPSAMPLER = "StopSampler";
    public static final String ENDSESSION = "EndSession";
    public static final String ERRORMESSAGE = "ErrorMessage";
    public static final String ANNOTATIONS = "Annotations";
    public static final String BRUSH = "Brush";
    
    public static final String DATABASEIDSTITLE = "DatabaseIds";
    
}
