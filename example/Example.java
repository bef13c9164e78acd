import java.io.File;

import com.pelriro.DSUtils.DSmart;
import com.pelriro.DSUtils.INIFile;

/**
 * A caller of DSUtils: asks the example directory what its user may do in the billing product.
 * Run from the project folder: java -cp CLASSPATH example/Example.java HOST PORT
 */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        String user = "uid=jdoe,ou=people,o=example";
        String product = "cn=billing,ou=products,o=example";
        DSmart ds = new DSmart(args[0], Integer.parseInt(args[1]), "cn=Directory Manager", "secret",
                               new INIFile(new File("example/DSmart.ini")));
        System.out.println("may view invoices:   " + ds.checkFunction(user, product, "viewInvoice"));
        System.out.println("may delete invoices: " + ds.checkFunction(user, product, "deleteInvoice"));
        System.out.println("access controls:     " + ds.getAllAccessControls(user, product).toString("; ", ", ", false));
        System.out.println("functions:           " + ds.listObjects(user, 1, product).toString("; ", ", ", false));
        ds.disconnect();
    }
}
