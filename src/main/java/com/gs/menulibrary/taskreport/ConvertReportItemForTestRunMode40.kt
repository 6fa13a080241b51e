/*
 * Produces the test-run report rows unchanged, adding nothing of its own.
 */
package com.gs.menulibrary.taskreport

class ConvertReportItemForTestRunMode40:BaseConvertReportItemForTest(){

}
