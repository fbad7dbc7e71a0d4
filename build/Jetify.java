// Rewrites an AAR built on the old support library to androidx, in place (run by prepare.sh).
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;

public class Jetify {
  public static void main(String[] args) throws Exception {
    File in = new File(args[0]);
    File out = new File(args[0] + ".jetified");
    Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
            false, false, true, false, false, null)
        .transform2(Set.of(new FileMapping(in, out)), true, false);
    Files.move(out.toPath(), in.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }
}
