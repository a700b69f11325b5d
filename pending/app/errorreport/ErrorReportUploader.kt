/*
 * Gathers saved error-report files from the report directory, keeps the valid ones, sorts them and
 * sends at most 1000 in a single "error_reports" request through ReportUtility. After a reply
 * whose JSON has "success" true, clear() is called on every valid report that was gathered.
 * saveCrashLog writes a new report from a message and drops any exception.
 */
package app.errorreport

import androidx.annotation.RestrictTo
import com.facebook.GraphRequest
import com.facebook.internal.k_2
import com.facebook.o_2
import com.facebook.t_2
import instrument.ReportUtility
import java.io.File
import java.io.FilenameFilter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object ErrorReportUploader {

    @JvmStatic
    fun uploadIfEnabled() {
        // Uploading runs only when o_2.j() returns true; otherwise no file is read and nothing is
        // sent.
        if (o_2.j()) {
            uploadReports()
        }
    }

    private object ErrorLogFilter : FilenameFilter {
        override fun accept(dir: File?, filename: String): Boolean {
            // The pattern is "^error_log_[0-9]+.json$", so "error_log_42.json" matches, while
            // "error_log_.json" does not because at least one digit is needed.
            return Regex(String.format("^%s[0-9]+.json\$", *arrayOf<Any>("error_log_"))).matches(filename)
        }
    }

    @JvmStatic
    fun listReportFiles(): Array<File> {
        // With no report directory the result is an empty array, so uploadReports builds an empty
        // batch.
        val directory: File =  ReportUtility.getReportDir() ?:return  arrayOf()

        return directory.listFiles(ErrorLogFilter)
    }

    @JvmStatic
    fun saveCrashLog(message: String?) {
        try {
            ErrorReport(message).save()
        } catch (e: Exception) {
            // Failures while saving a report are ignored.
        }
    }

    @JvmStatic
    fun uploadReports() {
        // When k_2.S() returns true the upload stops here, before any file is read.
        if (k_2.S()) {
            return
        }
        val reportFiles: Array<File> = listReportFiles()
        val errorReports: ArrayList<ErrorReport> = ArrayList<ErrorReport>()
        for (file: File in reportFiles) {
            val report = ErrorReport(file)

            if (report.isValid()){
                errorReports.add(report)
            }
        }

        // Ordering uses ErrorReport.compareTo, so with 1500 valid reports only the first 1000 in
        // that order are put into the request.
        errorReports.sortWith(object : Comparator<ErrorReport> {
            override fun compare(lhs: ErrorReport, rhs: ErrorReport): Int {
                return lhs.compareTo(rhs);
            }
        })

        // Limit the number of error reports sent in one request.
        val MAX_NUM_REPORTS = 1000
        val errorsToSend = JSONArray()
        var i = 0
        while (i < errorReports.size && i < MAX_NUM_REPORTS) {
            errorsToSend.put(errorReports.get(i))
            i += 1
        }


        ReportUtility.sendReports(
            "error_reports", errorsToSend, object : GraphRequest.b {
                override fun b(response: t_2) {
                    try {
                        if (response.b() == null) {
                            val graphResponse: JSONObject = response.d() ?:return

                            // getBoolean throws JSONException when "success" is missing, and the
                            // catch below absorbs it, so no report is cleared.
                            val success: Boolean = graphResponse.getBoolean("success")
                            if (success) {
                                // The server accepted the reports, so the local copies are cleared.
                                for (errorReport in errorReports) {
                                    errorReport.clear()
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        // ignore
                    }
                }
            }
        )


    }
}
