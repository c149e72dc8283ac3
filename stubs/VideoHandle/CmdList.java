// Stand-in for EpMedia's CmdList, written for this project: ffmpeg arguments, one per entry.
package VideoHandle;

import java.util.ArrayList;
import java.util.Collections;

public class CmdList extends ArrayList<String> {

    public CmdList append(String s) {
        add(s);
        return this;
    }

    public CmdList append(float f) {
        add(String.valueOf(f));
        return this;
    }

    public CmdList append(StringBuilder sb) {
        add(sb.toString());
        return this;
    }

    public CmdList append(String[] ss) {
        Collections.addAll(this, ss);
        return this;
    }
}
