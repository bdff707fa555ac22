package app.system;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 执行shell命令的工具类
 */

public class ShellExecutor {
    /**
     * The holder gives one shared instance, created the first time the holder is used.
     */
    public static class ShellHolder {
        public static final ShellExecutor instance = new ShellExecutor();
    }


    /**
     * 读取输入流
     *
     * @param is 一个缓冲输入流
     * @return 从输入流中读取的内容，用字符串保存
     */
    public static String readStream(BufferedInputStream is) {
        byte[] buff = new byte[512];
        int len = 0;
        // Bytes are decoded once at the end, so a character split across two reads stays whole.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            // Reads to end of stream.
            do {
                len = is.read(buff);
                if (len > 0) {
                    output.write(buff, 0, len);
                }
            } while (len != -1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return output.toString();
    }

    /**
     * 输入shell命令并获取返回的数据
     * @param cmd shell命令
     * @return terminal回显 | null
     */
    public String runCommand(String cmd) {

        String result = null;
        Process process = null;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;

        try {
            // The command goes to sh on stdin. Closing stdin right away lets the shell exit after
            // the command, so waitFor returns.
            process = Runtime.getRuntime().exec("sh");
            bos = new BufferedOutputStream(process.getOutputStream());
            bis = new BufferedInputStream(process.getInputStream());
            // Nothing reads standard error, so it goes to /dev/null and can never fill its pipe.
            bos.write("exec 2>/dev/null\n".getBytes());
            //写入命令
            bos.write(cmd.getBytes());
            //换行
            bos.write('\n');
            bos.flush();
            bos.close();
            // Output is read before waiting, so the shell never blocks on a full pipe.
            result = readStream(bis);
            //等待程序结束
            process.waitFor();

        } catch (Exception e) {
            // 出错时返回null
        } finally {
            if (bos != null) try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bis != null) try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) process.destroy();
        }
        return result;
    }

}
