// Rewrites AARs built on the old support library to androidx, in place (run by prepare.sh).
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;

public class Jetify {
  public static void main(String[] args) throws Exception {
    Processor processor = Processor.Companion.createProcessor3(
        ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
    for (String aar : args) {
      File in = new File(aar);
      // The result goes to a sibling path, lib.aar.jetified for lib.aar, so the input is not
      // overwritten while it is read.
      File out = new File(aar + ".jetified");
      processor.transform2(Set.of(new FileMapping(in, out)), true, false);
      // REPLACE_EXISTING is needed because the input still exists; the move leaves the rewritten
      // archive at the original path.
      Files.move(out.toPath(), in.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
  }
}
