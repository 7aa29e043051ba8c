import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Build step: rewrites every support-library AAR of the first folder to AndroidX into the second
 * folder (java -classpath jetifier Jetify.java IN OUT).
 */
public class Jetify {
    public static void main(String[] args) {
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor processor = Processor.Companion.createProcessor4(config, false, false, true, false, false,
                null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        File out = new File(args[1]);
        out.mkdirs();
        Set<FileMapping> mappings = new HashSet<>();
        for (File aar : new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar"))) {
            mappings.add(new FileMapping(aar, new File(out, aar.getName())));
        }
        processor.transform2(mappings, true, false);
    }
}
