/*
 * Maps a numeric HTTP status code to its HttpStatus constant by exact match, one branch per code.
 * For example, 404 gives NotFound, while 499, 600 or a negative number match no branch.
 */
package profileui

import http.HttpStatus

/**
 * Codes not listed, including 306, map to Unknown.
 */
fun httpStatusFromCode(code: Int) : HttpStatus = when(code) {
    // 1xx informational codes.
    100 -> HttpStatus.Continue
    101 -> HttpStatus.SwitchingProtocols
    102 -> HttpStatus.Processing
    // 2xx success codes; 209 to 225 are not listed.
    200 -> HttpStatus.OK
    201 -> HttpStatus.Created
    202 -> HttpStatus.Accepted
    203 -> HttpStatus.NonAuthoritativeInformation
    204 -> HttpStatus.NoContent
    205 -> HttpStatus.ResetContent
    206 -> HttpStatus.PartialContent
    207 -> HttpStatus.MultiStatus
    208 -> HttpStatus.AlreadyReported
    226 -> HttpStatus.IMUsed
    // 3xx redirects.
    300 -> HttpStatus.MultipleChoices
    301 -> HttpStatus.MovedPermanently
    302 -> HttpStatus.Found
    303 -> HttpStatus.SeeOther
    304 -> HttpStatus.NotModified
    305 -> HttpStatus.UseProxy
    307 -> HttpStatus.TemporaryRedirect
    308 -> HttpStatus.PermanentRedirect
    // 4xx client errors; gaps such as 419, 420 and 425 reach the else branch.
    400 -> HttpStatus.BadRequest
    401 -> HttpStatus.Unauthorized
    402 -> HttpStatus.PaymentRequired
    403 -> HttpStatus.Forbidden
    404 -> HttpStatus.NotFound
    405 -> HttpStatus.MethodNotAllowed
    406 -> HttpStatus.NotAcceptable
    407 -> HttpStatus.ProxyAuthenticationRequired
    408 -> HttpStatus.RequestTimeout
    409 -> HttpStatus.Conflict
    410 -> HttpStatus.Gone
    411 -> HttpStatus.LengthRequired
    412 -> HttpStatus.PreconditionFailed
    413 -> HttpStatus.PayloadTooLarge
    414 -> HttpStatus.URITooLong
    415 -> HttpStatus.UnsupportedMediaType
    416 -> HttpStatus.RangeNotSatisfiable
    417 -> HttpStatus.ExpectationFailed
    418 -> HttpStatus.IAmATeapot
    421 -> HttpStatus.MisdirectedRequest
    422 -> HttpStatus.UnprocessableEntity
    423 -> HttpStatus.Locked
    424 -> HttpStatus.FailedDependency
    426 -> HttpStatus.UpgradeRequired
    428 -> HttpStatus.PreconditionRequired
    429 -> HttpStatus.TooManyRequests
    431 -> HttpStatus.RequestHeaderFieldsTooLarge
    451 -> HttpStatus.UnavailableForLegalReasons
    // 5xx server errors; 509 is not listed.
    500 -> HttpStatus.InternalServerError
    501 -> HttpStatus.NotImplemented
    502 -> HttpStatus.BadGateway
    503 -> HttpStatus.ServiceUnavailable
    504 -> HttpStatus.GatewayTimeout
    505 -> HttpStatus.HTTPVersionNotSupported
    506 -> HttpStatus.VariantAlsoNegotiates
    507 -> HttpStatus.InsufficientStorage
    508 -> HttpStatus.LoopDetected
    510 -> HttpStatus.NotExtended
    511 -> HttpStatus.NetworkAuthenticationRequired
    else -> HttpStatus.Unknown
}
